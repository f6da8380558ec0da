/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. One bar; a stacked bar holds its parts (bottom first) and its y is their sum.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

  private final float[] mYVals;

  public BarEntry(float x, float y) {
    super(x, y);
    mYVals = null;
  }

  public BarEntry(float x, float[] yVals) {
    super(x, sum(yVals));
    mYVals = yVals;
  }

  /** The stacked parts, or null for a plain bar. */
  public float[] getYVals() {
    return mYVals;
  }

  private static float sum(float[] values) {
    float sum = 0f;
    for (float value : values) {
      sum += value;
    }
    return sum;
  }
}
