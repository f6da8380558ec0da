/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Entries drawn as a line, optionally with point circles and filled (with a drawable or its
 * colour) down to the fill formatter's value or the axis minimum.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

  /** CUBIC_BEZIER: a curve through the points, cubicIntensity bending it (0.05..1). */
  public enum Mode { LINEAR, CUBIC_BEZIER }

  private Mode mMode = Mode.LINEAR;
  private float mLineWidth = Utils.convertDpToPixel(1f);
  private float mCubicIntensity = 0.2f;
  private boolean mDrawCircles = true;
  private boolean mDrawFilled;
  private IFillFormatter mFillFormatter;
  private Drawable mFillDrawable;

  public LineDataSet(List<Entry> values, String label) {
    super(values, label);
  }

  public void setMode(Mode mode) {
    mMode = mode;
  }

  public Mode getMode() {
    return mMode;
  }

  /** width in dp; kept in pixels. */
  public void setLineWidth(float width) {
    mLineWidth = Utils.convertDpToPixel(width);
  }

  public float getLineWidth() {
    return mLineWidth;
  }

  public void setCubicIntensity(float intensity) {
    mCubicIntensity = Math.max(0.05f, Math.min(intensity, 1f));
  }

  public float getCubicIntensity() {
    return mCubicIntensity;
  }

  public void setDrawCircles(boolean enabled) {
    mDrawCircles = enabled;
  }

  public boolean isDrawCirclesEnabled() {
    return mDrawCircles;
  }

  public void setDrawFilled(boolean filled) {
    mDrawFilled = filled;
  }

  public boolean isDrawFilledEnabled() {
    return mDrawFilled;
  }

  public void setFillFormatter(IFillFormatter formatter) {
    mFillFormatter = formatter;
  }

  public IFillFormatter getFillFormatter() {
    return mFillFormatter;
  }

  public void setFillDrawable(Drawable drawable) {
    mFillDrawable = drawable;
  }

  public Drawable getFillDrawable() {
    return mFillDrawable;
  }
}
