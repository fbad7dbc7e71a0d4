/*
 * Holds the code and type of one onGetStreamTypeRes call; run() sends that method name over the
 * outer handler's eventChannel with a two-key map built at that moment.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$10 implements Runnable {
  final int code;

  final int type;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$10(SubHandler1$1$2 outerInstance
    , int code, int type) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.code = code;
    this.type = type;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onGetStreamTypeRes",
            new SubHandler1$1$2$10$1(this));
  }
}
