/*
 * Holds the code of one onVoicecallPreprocessRes call; run() sends that method name with a one-key
 * map over the outer handler's eventChannel.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$12 implements Runnable {
  final int code;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$12(SubHandler1$1$2 outerInstance
    , int code) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.code = code;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onVoicecallPreprocessRes",
            new SubHandler1$1$2$12$1(this));
  }
}
