/*
 * Holds the media info from one onDownloadProgress callback until the main looper runs it; run()
 * reads the listener's event channel and sends the matching Dart method a new var1 map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

class SubHandler1$1$1$2 implements Runnable {
  final TXVodDownloadMediaInfo info;

  final SubHandler1$1$1 $onAnonymousFunctionInvoked;
  SubHandler1$1$1$2(SubHandler1$1$1 outerInstance
    , TXVodDownloadMediaInfo info) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.info = info;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.downloader.ITXVodDownloadListener::onDownloadProgress",
            new SubHandler1$1$1$2$1(this));
  }
}
