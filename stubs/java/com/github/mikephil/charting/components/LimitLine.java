/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A line across the chart at one value of an axis (vertical for the x axis), optionally dashed
 * and labelled.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

public class LimitLine extends ComponentBase {

  private final float mLimit;
  private final String mLabel;
  private float mLineWidth = Utils.convertDpToPixel(2f);
  private int mLineColor = Color.RED;
  private DashPathEffect mDashPathEffect;

  public LimitLine(float limit) {
    this(limit, "");
  }

  public LimitLine(float limit, String label) {
    mLimit = limit;
    mLabel = label;
  }

  public float getLimit() {
    return mLimit;
  }

  public String getLabel() {
    return mLabel;
  }

  /** width in dp; kept in pixels. */
  public void setLineWidth(float width) {
    mLineWidth = Utils.convertDpToPixel(width);
  }

  public float getLineWidth() {
    return mLineWidth;
  }

  public void setLineColor(int color) {
    mLineColor = color;
  }

  public int getLineColor() {
    return mLineColor;
  }

  /** Dashes of lineLength pixels with spaceLength gaps, starting phase pixels in. */
  public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    mDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
  }

  public DashPathEffect getDashPathEffect() {
    return mDashPathEffect;
  }
}
