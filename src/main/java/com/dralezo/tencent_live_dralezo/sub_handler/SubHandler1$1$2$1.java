/*
 * Holds one onServiceStateUpdate value until run(), which sends the matching Dart method name over
 * the outer handler's eventChannel with a one-key map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$1 implements Runnable {
  final boolean state;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$1(SubHandler1$1$2 outerInstance
    , boolean state) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.state = state;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onServiceStateUpdate",
            new SubHandler1$1$2$1$1(this));
  }
}
