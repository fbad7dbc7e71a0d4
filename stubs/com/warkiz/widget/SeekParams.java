package com.warkiz.widget;

/** Stand-in for IndicatorSeekBar's change (not served): whether the user made it, and the value. */
public class SeekParams {
  public final boolean fromUser;
  public final float progressFloat;

  public SeekParams(boolean fromUser, float progressFloat) {
    this.fromUser = fromUser;
    this.progressFloat = progressFloat;
  }
}
