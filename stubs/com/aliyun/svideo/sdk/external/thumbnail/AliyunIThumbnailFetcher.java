package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import java.io.File;

/**
 * Stand-in for the video SDK's thumbnail fetcher (the SDK, a decoder, is not to be had here): one
 * bitmap of the set size for each requested time (ms) within the source, onError otherwise.
 */
public class AliyunIThumbnailFetcher {
  private String source;
  private long startTime;
  private long endTime;
  private int width;
  private int height;

  public int addVideoSource(String path, long startTime, long endTime, long overlapDuration) {
    source = path;
    this.startTime = startTime;
    this.endTime = endTime;
    return 0;
  }

  public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode,
      int cacheSize) {
    this.width = width;
    this.height = height;
    return 0;
  }

  public int requestThumbnailImage(long[] times, OnThumbnailCompletion completion) {
    for (long time : times) {
      if (source == null || !new File(source).isFile() || time < startTime || time > endTime) {
        completion.onError(-1);
      } else {
        completion.onThumbnailReady(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
            time);
      }
    }
    return 0;
  }

  public enum CropMode {
    Mediate
  }

  public interface OnThumbnailCompletion {
    void onThumbnailReady(Bitmap frame, long time);

    void onError(int errorCode);
  }
}
