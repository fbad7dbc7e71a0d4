package com.aliyun.svideo.sdk.external.struct.recorder;

/** Stand-in for the video SDK (not to be had here): the camera's flash. */
public enum FlashType {
  OFF,
  TORCH
}
