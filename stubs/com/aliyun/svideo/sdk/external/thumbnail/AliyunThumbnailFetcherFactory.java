package com.aliyun.svideo.sdk.external.thumbnail;

/** Stand-in for the video SDK's thumbnail factory (the SDK is not to be had here). */
public class AliyunThumbnailFetcherFactory {
  public static AliyunIThumbnailFetcher createThumbnailFetcher() {
    return new AliyunIThumbnailFetcher();
  }
}
