package com.dralezo.tencent_live_dralezo.sub_handler;

/**
 * Relays onGetConnectingDeviceRes to Dart on the main thread with the values captured when queued.
 */
class SubHandler1$1$2$9 implements Runnable {
  final int code;

  final String device;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$9(SubHandler1$1$2 outerInstance
    , int code, String device) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.code = code;
    this.device = device;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onGetConnectingDeviceRes",
            new SubHandler1$1$2$9$1(this));
  }
}
