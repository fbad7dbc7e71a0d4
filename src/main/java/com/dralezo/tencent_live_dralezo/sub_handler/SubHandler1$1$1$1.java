/*
 * Holds the media info from one onDownloadStart callback until the main looper runs it; run() then
 * invokes the matching Dart method on the listener's event channel, passing a freshly built var1
 * map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

class SubHandler1$1$1$1 implements Runnable {
  final TXVodDownloadMediaInfo info;

  final SubHandler1$1$1 $onAnonymousFunctionInvoked;
  SubHandler1$1$1$1(SubHandler1$1$1 outerInstance
    , TXVodDownloadMediaInfo info) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.info = info;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.downloader.ITXVodDownloadListener::onDownloadStart",
            new SubHandler1$1$1$1$1(this));
  }
}
