/*
 * Queued by onDownloadFinish; run() executes on the main looper and invokes the finish method name
 * on the listener's event channel, so the info map is built only then, not when the callback
 * fired.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

class SubHandler1$1$1$4 implements Runnable {
  final TXVodDownloadMediaInfo info;

  final SubHandler1$1$1 $onAnonymousFunctionInvoked;
  SubHandler1$1$1$4(SubHandler1$1$1 outerInstance
    , TXVodDownloadMediaInfo info) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.info = info;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.downloader.ITXVodDownloadListener::onDownloadFinish",
            new SubHandler1$1$1$4$1(this));
  }
}
