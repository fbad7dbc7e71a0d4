/*
 * Implements the download listener by turning each SDK callback into a queued Runnable that later
 * calls a same-named Dart method on a MethodChannel tied to one download manager. Callbacks only
 * log, post and return, so Dart sees each event after the SDK call has finished; the Runnables
 * read eventChannel back through their outer reference.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import me.yohom.foundation_dralezo.d.b_2;

// Forwards download callbacks to Dart on the main thread over a channel bound to this manager instance.
class SubHandler1$1$1 implements ITXVodDownloadListener {
  final TXVodDownloadManager downloadManager;

  final BinaryMessenger messenger;

  Handler mainHandler;

  /**
   * Assigned once in the constructor and shared by every Runnable this listener posts.
   */
  MethodChannel eventChannel;

  SubHandler1$1$1(SubHandler1$1 outerInstance
    , BinaryMessenger messenger
    , TXVodDownloadManager downloadManager) {
    this.messenger = messenger;
    this.downloadManager = downloadManager;
  
    // The name ends in the manager's identity hash, e.g. ...Callback@12345 when identityHashCode
    // returns 12345; the Dart side must listen on the identical string.
    eventChannel = new MethodChannel(this.messenger,
        "com.tencent.rtmp.downloader.TXVodDownloadManager::setListener::Callback@"
            + System.identityHashCode(this.downloadManager), new StandardMethodCodec(new b_2()));
    // Posting through the main looper moves each channel call onto the UI thread, which Flutter's
    // platform channels expect, whatever thread the SDK calls back on.
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public int hlsKeyVerify(TXVodDownloadMediaInfo info, String url, byte[] keyData) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: hlsKeyVerify(" + info + url + keyData + ")");
    mainHandler.post(new SubHandler1$1$1$6(this, info, url, keyData));
    // Returns 0 at once; Dart has not yet been told, and no reply from it can change this value.
    return 0;
  }

  @Override
  public void onDownloadError(TXVodDownloadMediaInfo info, int errorCode, String errorMessage) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onDownloadError(" + info + errorCode + errorMessage + ")");
    // Posts from one thread reach Dart in posting order, since the Handler's message queue is
    // first in, first out.
    mainHandler.post(new SubHandler1$1$1$5(this, info, errorCode, errorMessage));
  }

  @Override
  public void onDownloadFinish(TXVodDownloadMediaInfo info) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onDownloadFinish(" + info + ")");
    mainHandler.post(new SubHandler1$1$1$4(this, info));
  }

  @Override
  public void onDownloadProgress(TXVodDownloadMediaInfo info) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onDownloadProgress(" + info + ")");
    mainHandler.post(new SubHandler1$1$1$2(this, info));
  }

  @Override
  public void onDownloadStart(TXVodDownloadMediaInfo info) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onDownloadStart(" + info + ")");
    mainHandler.post(new SubHandler1$1$1$1(this, info));
  }

  @Override
  public void onDownloadStop(TXVodDownloadMediaInfo info) {
    if (me.yohom.foundation_dralezo.b_2.a()) Log.d("java-callback", "dralezo-java-callback: onDownloadStop(" + info + ")");
    mainHandler.post(new SubHandler1$1$1$3(this, info));
  }
}
