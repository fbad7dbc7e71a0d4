/*
 * Holds the three arguments of one onConnectDeviceRes callback and, when run, calls the event
 * method on the parent forwarder's channel with an argument map that SubHandler1$1$2$6$1 builds
 * from this object.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

/**
 * Relays onConnectDeviceRes to Dart on the main thread with the values captured when queued.
 */
class SubHandler1$1$2$6 implements Runnable {
  final int first;

  final String second;

  final boolean third;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$6(SubHandler1$1$2 outerInstance
    , int first, String second, boolean third) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.first = first;
    this.second = second;
    this.third = third;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onConnectDeviceRes",
            new SubHandler1$1$2$6$1(this));
  }
}
