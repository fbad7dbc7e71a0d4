package com.aliyun.svideo.sdk.external.struct.common;

/** Stand-in for the video SDK (not to be had here): one clip of a project, its length in ms. */
public class AliyunVideoClip {
  public int id;
  public String source;
  public long duration;

  public static class Builder {
    private final AliyunVideoClip clip = new AliyunVideoClip();

    public Builder source(String source) {
      clip.source = source;
      return this;
    }

    public AliyunVideoClip build() {
      return clip;
    }
  }
}
