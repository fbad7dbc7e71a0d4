/*
 * Holds the two route strings of one onAudioRouteSwitchStart call; run() forwards them as var1 and
 * var2 under that method name on the outer handler's eventChannel.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$13 implements Runnable {
  final String from;

  final String to;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$13(SubHandler1$1$2 outerInstance
    , String from, String to) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.from = from;
    this.to = to;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onAudioRouteSwitchStart",
            new SubHandler1$1$2$13$1(this));
  }
}
