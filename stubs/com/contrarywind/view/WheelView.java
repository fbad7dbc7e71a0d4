package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stand-in for WheelView (not served) on the framework's NumberPicker: it shows the adapter's
 * items and reports the index scrolled to; its height is the visible item count times the text
 * size times the line spacing.
 */
public class WheelView extends NumberPicker {
  private final Paint dividerPaint = new Paint();
  private int itemsVisibleCount = 3;
  private float lineSpacingMultiplier = 1f;

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    dividerPaint.setColor(Color.TRANSPARENT);
  }

  public void setAdapter(ArrayWheelAdapter<?> adapter) {
    String[] items = new String[adapter.getItemsCount()];
    for (int i = 0; i < items.length; i++) {
      items[i] = String.valueOf(adapter.getItem(i));
    }
    setDisplayedValues(null);
    setMinValue(0);
    // An empty adapter makes this setMaxValue(-1), which NumberPicker rejects with an
    // IllegalArgumentException.
    setMaxValue(items.length - 1);
    setDisplayedValues(items);
  }

  public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    // NumberPicker reports every value passed while the wheel scrolls, whereas WheelView reports
    // once the wheel comes to rest.
    setOnValueChangedListener((picker, oldIndex, newIndex) -> listener.onItemSelected(newIndex));
  }

  /** In sp. */
  @Override
  public void setTextSize(float size) {
    super.setTextSize(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    requestLayout();
  }

  /** The colour of the items above and below the selected one (set before the centre's). */
  public void setTextColorOut(int color) {
    setTextColor(color);
  }

  /** The colour of the selected item. */
  public void setTextColorCenter(int color) {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof EditText) {
        ((EditText) getChildAt(i)).setTextColor(color);
      }
    }
  }

  public void setDividerColor(int color) {
    dividerPaint.setColor(color);
    invalidate();
  }

  public void setCyclic(boolean cyclic) {
    setWrapSelectorWheel(cyclic);
  }

  public void setItemsVisibleCount(int count) {
    // NumberPicker always shows three items, so the count changes only the height.
    itemsVisibleCount = count;
    requestLayout();
  }

  public void setLineSpacingMultiplier(float multiplier) {
    lineSpacingMultiplier = multiplier;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = Math.round(itemsVisibleCount * getTextSize() * lineSpacingMultiplier);
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float itemHeight = getHeight() / (float) itemsVisibleCount;
    float top = (getHeight() - itemHeight) / 2;
    canvas.drawLine(0, top, getWidth(), top, dividerPaint);
    canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, dividerPaint);
  }
}
