package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

/** Stand-in for the video SDK (not to be had here): what the recorder reports. */
public interface RecordCallback {
  void onComplete(boolean validClip, long clipDuration);

  void onFinish(String outputPath);

  void onMaxDuration();

  void onProgress(long duration);

  void onDrawReady();

  void onError(int errorCode);

  void onInitReady();

  void onPictureBack(Bitmap bitmap);

  void onPictureDataBack(byte[] data);
}
