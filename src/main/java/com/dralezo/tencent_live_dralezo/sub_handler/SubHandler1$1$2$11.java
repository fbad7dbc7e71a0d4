/*
 * Holds the code and message of one onRingCompletion call; run() forwards them under that method
 * name on the outer handler's eventChannel as a two-key map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$11 implements Runnable {
  final int code;

  final String message;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$11(SubHandler1$1$2 outerInstance
    , int code, String message) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.code = code;
    this.message = message;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onRingCompletion",
            new SubHandler1$1$2$11$1(this));
  }
}
