package com.aliyun.svideo.sdk.external.struct.recorder;

/** Stand-in for the video SDK (not to be had here): the size and frame rate of a recording. */
public class MediaInfo {
  public int videoWidth;
  public int videoHeight;
  public int encoderFps;

  public void setEncoderFps(int fps) {
    encoderFps = fps;
  }
}
