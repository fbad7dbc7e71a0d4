package com.aliyun.svideo.sdk.external.struct.common;

import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

/** Stand-in for the video SDK (not to be had here): the output size and encoding of a video. */
public class AliyunVideoParam {
  public int outputWidth;
  public int outputHeight;
  public int frameRate;
  public VideoCodecs videoCodec;

  public static class Builder {
    private final AliyunVideoParam param = new AliyunVideoParam();

    public Builder outputWidth(int width) {
      param.outputWidth = width;
      return this;
    }

    public Builder outputHeight(int height) {
      param.outputHeight = height;
      return this;
    }

    public AliyunVideoParam build() {
      return param;
    }
  }
}
