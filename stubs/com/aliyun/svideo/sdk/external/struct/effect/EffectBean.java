package com.aliyun.svideo.sdk.external.struct.effect;

/**
 * Stand-in for the video SDK (not to be had here): an effect file (filter or music) applied to
 * the editor, with its place in time (microseconds) and its weight; the editor gives it its id.
 */
public class EffectBean {
  public int id;
  public String path;
  public long startTime;
  public long duration;
  public int weight;
}
