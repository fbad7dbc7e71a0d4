/*
 * Holds the four arguments of one onDeviceListUpdate call; run() sends them under that method name
 * over the outer handler's eventChannel as a four-key map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$2 implements Runnable {
  final String[] devices;

  final String selected;

  final String current;

  final String route;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$2(SubHandler1$1$2 outerInstance
    , String[] devices, String selected, String current, String route) {
    $onAnonymousFunctionInvoked = outerInstance;
    // The array is kept by reference, so its contents at the time run() builds the map are what
    // Dart receives.
    this.devices = devices;
    this.selected = selected;
    this.current = current;
    this.route = route;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onDeviceListUpdate",
            new SubHandler1$1$2$2$1(this));
  }
}
