/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. What every data set has: label, colours, the y axis it is drawn against, whether it can be
 * highlighted, and its value labels.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> {

  private final String mLabel;
  private final List<Integer> mColors = new ArrayList<>();
  private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
  private boolean mHighlightEnabled = true;
  private boolean mDrawValues = true;
  private float mValueTextSize = Utils.convertDpToPixel(9f);
  private int mValueTextColor = Color.BLACK;
  private ValueFormatter mValueFormatter;

  protected BaseDataSet(String label) {
    mLabel = label;
    mColors.add(Color.rgb(140, 234, 255));
  }

  public String getLabel() {
    return mLabel;
  }

  /** Replaces the colours; entries (or the parts of a stacked bar) use them in turn. */
  public void setColors(int... colors) {
    mColors.clear();
    for (int color : colors) {
      mColors.add(color);
    }
  }

  public void setColor(int color) {
    setColors(color);
  }

  public List<Integer> getColors() {
    return mColors;
  }

  public int getColor() {
    return mColors.get(0);
  }

  public int getColor(int index) {
    return mColors.get(index % mColors.size());
  }

  public void setAxisDependency(YAxis.AxisDependency dependency) {
    mAxisDependency = dependency;
  }

  public YAxis.AxisDependency getAxisDependency() {
    return mAxisDependency;
  }

  public void setHighlightEnabled(boolean enabled) {
    mHighlightEnabled = enabled;
  }

  public boolean isHighlightEnabled() {
    return mHighlightEnabled;
  }

  public void setDrawValues(boolean enabled) {
    mDrawValues = enabled;
  }

  public boolean isDrawValuesEnabled() {
    return mDrawValues;
  }

  /** size in dp; kept in pixels. */
  public void setValueTextSize(float size) {
    mValueTextSize = Utils.convertDpToPixel(size);
  }

  public float getValueTextSize() {
    return mValueTextSize;
  }

  public void setValueTextColor(int color) {
    mValueTextColor = color;
  }

  public int getValueTextColor() {
    return mValueTextColor;
  }

  public void setValueFormatter(ValueFormatter formatter) {
    mValueFormatter = formatter;
  }

  /** The set formatter, else one with one decimal. */
  public ValueFormatter getValueFormatter() {
    if (mValueFormatter == null) {
      mValueFormatter = new ValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#0.0");

        @Override
        public String getFormattedValue(float value) {
          return format.format(value);
        }
      };
    }
    return mValueFormatter;
  }
}
