package com.github.xiaofeidev.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for RoundImageView (not served): an ImageView that draws a border in a given colour. */
public class RoundImageView extends ImageView {
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    strokePaint.setColor(Color.TRANSPARENT);
  }

  public void setStrokeColor(int color) {
    strokePaint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float inset = strokePaint.getStrokeWidth() / 2;
    // Only a rectangular border is drawn and the image is never rounded, unlike the library's
    // view.
    canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, strokePaint);
  }
}
