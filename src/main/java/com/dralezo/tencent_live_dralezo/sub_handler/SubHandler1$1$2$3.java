/*
 * Holds one onDeviceChangabledUpdate flag; run() sends that exact method name with a one-key map
 * over the outer handler's eventChannel, and Dart must match the string verbatim.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$3 implements Runnable {
  final boolean changeable;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$3(SubHandler1$1$2 outerInstance
    , boolean changeable) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.changeable = changeable;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onDeviceChangabledUpdate",
            new SubHandler1$1$2$3$1(this));
  }
}
