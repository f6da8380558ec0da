/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Told about the gestures a chart handles (touch start/end, long press, horizontal drag of a
 * zoomed chart).
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {

  void onChartGestureStart(MotionEvent me);

  void onChartGestureEnd(MotionEvent me);

  void onChartLongPressed(MotionEvent me);

  /** dX, dY: pixels the content moved by. */
  void onChartTranslate(MotionEvent me, float dX, float dY);
}
