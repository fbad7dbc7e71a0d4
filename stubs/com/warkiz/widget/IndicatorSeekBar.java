package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for IndicatorSeekBar (not served) on the framework's SeekBar: a float progress, shown
 * rounded, and a listener that hears each change with whether the user made it.
 */
public class IndicatorSeekBar extends SeekBar {
  private float progressFloat;

  public IndicatorSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setProgress(float progress) {
    progressFloat = progress;
    setProgress(Math.round(progress));
  }

  public void setOnSeekChangeListener(OnSeekChangeListener listener) {
    setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          progressFloat = progress;
        }
        listener.onSeeking(new SeekParams(fromUser, progressFloat));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        listener.onStartTrackingTouch(IndicatorSeekBar.this);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onStopTrackingTouch(IndicatorSeekBar.this);
      }
    });
  }
}
