/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. An axis: its range (set, or computed from the data by the chart), label positions
 * (mEntries, written by the axis renderer), label format, limit lines and what is drawn.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

  /** Label positions in axis values, mEntryCount of them. */
  public float[] mEntries = new float[0];
  public int mEntryCount;

  private final List<LimitLine> mLimitLines = new ArrayList<>();
  private ValueFormatter mValueFormatter;
  private boolean mCustomAxisMin;
  private boolean mCustomAxisMax;
  protected float mAxisMinimum;
  protected float mAxisMaximum;
  private float mGranularity = 1f;
  private boolean mGranularityEnabled;
  private int mLabelCount = 6;
  private boolean mForceLabels;
  private boolean mCenterAxisLabels;
  private boolean mDrawAxisLine = true;
  private boolean mDrawGridLines = true;
  private boolean mDrawLabels = true;

  public void setAxisMinimum(float min) {
    mCustomAxisMin = true;
    mAxisMinimum = min;
  }

  public void setAxisMaximum(float max) {
    mCustomAxisMax = true;
    mAxisMaximum = max;
  }

  /** The set minimum, or after drawing the one computed from the data. */
  public float getAxisMinimum() {
    return mAxisMinimum;
  }

  public float getAxisMaximum() {
    return mAxisMaximum;
  }

  public boolean isAxisMinCustom() {
    return mCustomAxisMin;
  }

  public boolean isAxisMaxCustom() {
    return mCustomAxisMax;
  }

  /** Sets the range from the data's extremes where no minimum/maximum was set. */
  public void calculate(float dataMin, float dataMax) {
    float min = mCustomAxisMin ? mAxisMinimum : dataMin;
    float max = mCustomAxisMax ? mAxisMaximum : dataMax;
    if (max - min == 0f) {
      max += mCustomAxisMax ? 0f : 0.5f;
      min -= mCustomAxisMin ? 0f : 0.5f;
    }
    mAxisMinimum = min;
    mAxisMaximum = max;
  }

  public void setGranularity(float granularity) {
    mGranularity = granularity;
  }

  public float getGranularity() {
    return mGranularity;
  }

  public void setGranularityEnabled(boolean enabled) {
    mGranularityEnabled = enabled;
  }

  public boolean isGranularityEnabled() {
    return mGranularityEnabled;
  }

  public void setLabelCount(int count) {
    setLabelCount(count, false);
  }

  /** force: exactly count labels, evenly from minimum to maximum. */
  public void setLabelCount(int count, boolean force) {
    mLabelCount = Math.max(2, Math.min(count, 25));
    mForceLabels = force;
  }

  public int getLabelCount() {
    return mLabelCount;
  }

  public boolean isForceLabelsEnabled() {
    return mForceLabels;
  }

  /** Labels drawn between two label positions instead of on them. */
  public void setCenterAxisLabels(boolean enabled) {
    mCenterAxisLabels = enabled;
  }

  public boolean isCenterAxisLabelsEnabled() {
    return mCenterAxisLabels;
  }

  public void setDrawAxisLine(boolean enabled) {
    mDrawAxisLine = enabled;
  }

  public boolean isDrawAxisLineEnabled() {
    return mDrawAxisLine;
  }

  public void setDrawGridLines(boolean enabled) {
    mDrawGridLines = enabled;
  }

  public boolean isDrawGridLinesEnabled() {
    return mDrawGridLines;
  }

  public void setDrawLabels(boolean enabled) {
    mDrawLabels = enabled;
  }

  public boolean isDrawLabelsEnabled() {
    return mDrawLabels;
  }

  public void setValueFormatter(ValueFormatter formatter) {
    mValueFormatter = formatter;
  }

  /** The set formatter, else one with at most two decimals. */
  public ValueFormatter getValueFormatter() {
    if (mValueFormatter == null) {
      mValueFormatter = new ValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#0.##");

        @Override
        public String getFormattedValue(float value) {
          return format.format(value);
        }
      };
    }
    return mValueFormatter;
  }

  public void addLimitLine(LimitLine line) {
    mLimitLines.add(line);
  }

  public void removeLimitLine(LimitLine line) {
    mLimitLines.remove(line);
  }

  public List<LimitLine> getLimitLines() {
    return mLimitLines;
  }
}
