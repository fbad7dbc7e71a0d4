package com.dralezo.tencent_live_dralezo.sub_handler;

/**
 * Relays onIsDeviceChangabledRes to Dart on the main thread with the values captured when queued.
 */
class SubHandler1$1$2$7 implements Runnable {
  final int code;

  final boolean changeable;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$7(SubHandler1$1$2 outerInstance
    , int code, boolean changeable) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.code = code;
    this.changeable = changeable;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onIsDeviceChangabledRes",
            new SubHandler1$1$2$7$1(this));
  }
}
