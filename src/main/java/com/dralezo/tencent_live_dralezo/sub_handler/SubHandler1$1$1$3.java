/*
 * Queued by onDownloadStop on the main looper; when run, it sends the stop event over the
 * listener's event channel with a var1 map built at that moment from info.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

class SubHandler1$1$1$3 implements Runnable {
  final TXVodDownloadMediaInfo info;

  final SubHandler1$1$1 $onAnonymousFunctionInvoked;
  SubHandler1$1$1$3(SubHandler1$1$1 outerInstance
    , TXVodDownloadMediaInfo info) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.info = info;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.downloader.ITXVodDownloadListener::onDownloadStop",
            new SubHandler1$1$1$3$1(this));
  }
}
