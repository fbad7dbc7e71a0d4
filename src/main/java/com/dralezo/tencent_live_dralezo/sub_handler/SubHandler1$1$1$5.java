/*
 * Captures one onDownloadError call; run(), on the main looper, sends the error method name with a
 * three-key map over the listener's event channel.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

class SubHandler1$1$1$5 implements Runnable {
  final TXVodDownloadMediaInfo info;

  final int errorCode;

  final String errorMessage;

  final SubHandler1$1$1 $onAnonymousFunctionInvoked;
  SubHandler1$1$1$5(SubHandler1$1$1 outerInstance
    , TXVodDownloadMediaInfo info, int errorCode, String errorMessage) {
    $onAnonymousFunctionInvoked = outerInstance;
    this.info = info;
    // The code is an int copied at callback time, unlike info, which stays a shared reference.
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  
  }

  @Override
  public void run() {
    this.$onAnonymousFunctionInvoked.eventChannel
        .invokeMethod("Callback::com.tencent.rtmp.downloader.ITXVodDownloadListener::onDownloadError",
            new SubHandler1$1$1$5$1(this));
  }
}
