package com.dralezo.tencent_live_dralezo.sub_handler;

import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.sharp.jni.TraeAudioSession;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;

import me.yohom.foundation_dralezo.d.a_2;

/**
 * Handlers by method name. Each sets a forwarder on the SDK object that Dart passes as __this__,
 * so that object's callbacks reach Dart.
 */
class SubHandler1$1 extends HashMap<String, SubHandler1.Handler> {
  SubHandler1$1(BinaryMessenger messenger) {
    put("com.tencent.rtmp.downloader.TXVodDownloadManager::setListener", (args, methodResult) -> {
      TXVodDownloadManager __this__ = (TXVodDownloadManager) a_2.a(args, "__this__");
      __this__.setListener(new SubHandler1$1$1(this, messenger, __this__));
      methodResult.success("success");
    });
    put("com.tencent.rtmp.sharp.jni.TraeAudioSession::setCallback", (args, methodResult) -> {
      TraeAudioSession __this__ = (TraeAudioSession) a_2.a(args, "__this__");
      __this__.setCallback(new SubHandler1$1$2(this, messenger, __this__));
      methodResult.success("success");
    });
  }
}
