package com.aliyun.svideo.sdk.external.struct.effect;

/**
 * Stand-in for the video SDK (not to be had here): a subtitle's place and size on the display,
 * and its start and end (microseconds).
 */
public class EffectText {
  public final String font;
  public int width;
  public int height;
  public int x;
  public int y;
  public long start;
  public long end;

  public EffectText(String font) {
    this.font = font;
  }
}
