package com.contrarywind.listener;

/** Stand-in for WheelView's listener (not served). */
public interface OnItemSelectedListener {
  void onItemSelected(int index);
}
