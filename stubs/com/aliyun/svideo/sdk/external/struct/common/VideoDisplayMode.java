package com.aliyun.svideo.sdk.external.struct.common;

/** Stand-in for the video SDK (not to be had here): how a frame fills its size. */
public enum VideoDisplayMode {
  SCALE
}
