/*
 * Holds the device and long time of one onAudioRouteSwitchEnd call; run() sends them under that
 * method name over the outer handler's eventChannel as a two-key map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$14 implements Runnable {
  final String device;

  final long time;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$14(SubHandler1$1$2 outerInstance
    , String device, long time) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.device = device;
    this.time = time;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onAudioRouteSwitchEnd",
            new SubHandler1$1$2$14$1(this));
  }
}
