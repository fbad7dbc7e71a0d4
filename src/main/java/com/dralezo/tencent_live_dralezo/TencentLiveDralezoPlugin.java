/*
 * Opens one method channel on the binding's messenger, using a StandardMethodCodec built on b_2,
 * and answers each call from a handler map made once per attach; names missing from the map get
 * notImplemented.
 */
package com.dralezo.tencent_live_dralezo;

import com.dralezo.tencent_live_dralezo.sub_handler.SubHandler1;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.Map;

import me.yohom.foundation_dralezo.d.b_2;

// The live plugin: hands each call on its channel to the handler of that name.
public class TencentLiveDralezoPlugin implements FlutterPlugin {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    // The handlers receive the same messenger, which they use to open channels for SDK callbacks.
    Map<String, SubHandler1.Handler> handlers = SubHandler1.getSubHandler(binding.getBinaryMessenger());
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.dralezo/tencent_live_dralezo",
        new StandardMethodCodec(new b_2()));
    channel.setMethodCallHandler((call, methodResult) -> {
      SubHandler1.Handler handler = handlers.get(call.method);
      if (handler != null) {
        handler.call(call.arguments, methodResult);
      } else {
        methodResult.notImplemented();
      }
    });
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only valid after onAttachedToEngine, which sets channel.
    channel.setMethodCallHandler(null);
  }
}
