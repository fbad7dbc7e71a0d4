/*
 * Holds the stream type of one onStreamTypeUpdate call; run() sends it as var1 under that method
 * name over the outer handler's eventChannel.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

class SubHandler1$1$2$4 implements Runnable {
  final int streamType;

  final SubHandler1$1$2 $onAnonymousFunctionInvoked;
  SubHandler1$1$2$4(SubHandler1$1$2 outerInstance
    , int streamType) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.streamType = streamType;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::onStreamTypeUpdate",
            new SubHandler1$1$2$4$1(this));
  }
}
