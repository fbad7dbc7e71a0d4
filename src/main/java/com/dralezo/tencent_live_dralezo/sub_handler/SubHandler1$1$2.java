/*
 * Built when setCallback is handled, with the messenger and the session it is then set on, it
 * opens an event channel whose name ends in that session's identity hash code. Each callback
 * method logs its arguments when me.yohom.foundation_dralezo.b_2.a() returns true, then posts a
 * runnable holding the arguments to a main-looper Handler. The runnable later invokes a method on
 * eventChannel named after the callback, so Dart receives the event on the main thread and after
 * the callback has returned.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.sharp.jni.TraeAudioSession;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import me.yohom.foundation_dralezo.d.b_2;

// Forwards audio-session callbacks to Dart on the main thread over a channel bound to this session instance.
class SubHandler1$1$2 implements TraeAudioSession.ITraeAudioCallback {
  final TraeAudioSession session;

  final BinaryMessenger messenger;

  Handler mainHandler;

  /**
   * Made once in the constructor; the posted runnables reach it through their reference to this
   * forwarder.
   */
  MethodChannel eventChannel;

  SubHandler1$1$2(SubHandler1$1 outerInstance
    , BinaryMessenger messenger
    , TraeAudioSession session) {
    this.messenger = messenger;
    this.session = session;
  
    // The identity hash code gives each session its own channel name, such as one ending
    // Callback@12345 for a hash of 12345; two sessions share a name only if their hashes are
    // equal.
    eventChannel = new MethodChannel(this.messenger,
        "com.tencent.rtmp.sharp.jni.TraeAudioSession::setCallback::Callback@"
            + System.identityHashCode(this.session), new StandardMethodCodec(new b_2()));
    // A Handler on the main looper runs posted runnables on the main thread, in the order they
    // were posted.
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void onServiceStateUpdate(boolean state) {
    // The log depends only on that static check; the post below happens either way.
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onServiceStateUpdate(" + state + ")");
    mainHandler.post(new SubHandler1$1$2$1(this, state));
  }

  @Override
  public void onDeviceListUpdate(String[] devices, String selected, String current, String route) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onDeviceListUpdate(" + devices + selected + current + route + ")");
    mainHandler.post(new SubHandler1$1$2$2(this, devices, selected, current, route));
  }

  @Override
  public void onDeviceChangabledUpdate(boolean changeable) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onDeviceChangabledUpdate(" + changeable + ")");
    mainHandler.post(new SubHandler1$1$2$3(this, changeable));
  }

  @Override
  public void onStreamTypeUpdate(int streamType) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onStreamTypeUpdate(" + streamType + ")");
    mainHandler.post(new SubHandler1$1$2$4(this, streamType));
  }

  @Override
  public void onGetDeviceListRes(int type, String[] devices, String selected, String current, String route) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onGetDeviceListRes(" + type + devices + selected + current + route + ")");
    // The result type code travels with the four device values, so the runnable takes five
    // arguments.
    mainHandler.post(new SubHandler1$1$2$5(this, type, devices, selected, current, route));
  }

  @Override
  public void onConnectDeviceRes(int first, String second, boolean third) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onConnectDeviceRes(" + first + second + third + ")");
    mainHandler.post(new SubHandler1$1$2$6(this, first, second, third));
  }

  @Override
  public void onIsDeviceChangabledRes(int code, boolean changeable) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onIsDeviceChangabledRes(" + code + changeable + ")");
    // Each callback queues its own runnable, so two quick callbacks reach Dart as two calls, in
    // order.
    mainHandler.post(new SubHandler1$1$2$7(this, code, changeable));
  }

  @Override
  public void onGetConnectedDeviceRes(int code, String device) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onGetConnectedDeviceRes(" + code + device + ")");
    mainHandler.post(new SubHandler1$1$2$8(this, code, device));
  }

  @Override
  public void onGetConnectingDeviceRes(int code, String device) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onGetConnectingDeviceRes(" + code + device + ")");
    mainHandler.post(new SubHandler1$1$2$9(this, code, device));
  }

  @Override
  public void onGetStreamTypeRes(int code, int type) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onGetStreamTypeRes(" + code + type + ")");
    // Both ints go to the runnable as separate values, code first.
    mainHandler.post(new SubHandler1$1$2$10(this, code, type));
  }

  @Override
  public void onRingCompletion(int code, String message) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onRingCompletion(" + code + message + ")");
    mainHandler.post(new SubHandler1$1$2$11(this, code, message));
  }

  @Override
  public void onVoicecallPreprocessRes(int code) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onVoicecallPreprocessRes(" + code + ")");
    mainHandler.post(new SubHandler1$1$2$12(this, code));
  }

  @Override
  public void onAudioRouteSwitchStart(String from, String to) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onAudioRouteSwitchStart(" + from + to + ")");
    // from and to keep their callback order in the runnable's constructor.
    mainHandler.post(new SubHandler1$1$2$13(this, from, to));
  }

  /**
   * Like the others, this returns once the runnable is queued, before Dart sees the event.
   */
  @Override
  public void onAudioRouteSwitchEnd(String device, long time) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onAudioRouteSwitchEnd(" + device + time + ")");
    mainHandler.post(new SubHandler1$1$2$14(this, device, time));
  }
}
