package com.aliyun.svideo.sdk.external.struct.effect;

/** Stand-in for the video SDK (not to be had here): a filter, by its folder; null for none. */
public class EffectFilter {
  private final String path;

  public EffectFilter(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
