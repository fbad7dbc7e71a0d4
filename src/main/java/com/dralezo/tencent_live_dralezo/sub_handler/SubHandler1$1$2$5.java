/*
 * Holds the five arguments of one onGetDeviceListRes call; run() sends them under that method name
 * over the outer handler's eventChannel as a five-key map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$5 implements Runnable {
  final int type;

  final String[] devices;

  final String selected;

  final String current;

  final String route;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$5(SubHandler1$1$2 outerInstance
    , int type, String[] devices, String selected, String current, String route) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.type = type;
    // devices is stored by reference, so the map built in run() reads the array's contents at that
    // moment.
    this.devices = devices;
    this.selected = selected;
    this.current = current;
    this.route = route;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onGetDeviceListRes",
            new SubHandler1$1$2$5$1(this));
  }
}
