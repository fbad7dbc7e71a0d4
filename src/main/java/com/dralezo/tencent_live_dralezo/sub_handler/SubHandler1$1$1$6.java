/*
 * Captures one hlsKeyVerify call; run() sends the key event with a three-key map over the
 * listener's event channel once the main looper reaches it.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

class SubHandler1$1$1$6 implements Runnable {
  final TXVodDownloadMediaInfo info;

  final String url;

  final byte[] keyData;

  final SubHandler1$1$1 $onAnonymousFunctionInvoked;
  SubHandler1$1$1$6(SubHandler1$1$1 outerInstance
    , TXVodDownloadMediaInfo info, String url, byte[] keyData) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.info = info;
    this.url = url;
    // The array is not copied, so its contents at the time run() builds the map are what Dart
    // receives.
    this.keyData = keyData;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.downloader.ITXVodDownloadListener::hlsKeyVerify",
            new SubHandler1$1$1$6$1(this));
  }
}
