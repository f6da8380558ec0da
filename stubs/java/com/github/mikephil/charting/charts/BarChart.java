/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A chart of bars (BarData).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

  public BarChart(Context context) {
    super(context);
  }

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BarChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** A grey column behind each bar over the content's full height. */
  public void setDrawBarShadow(boolean enabled) {
    mDrawBarShadow = enabled;
  }

  /** Value labels above the bars, else inside their tops. */
  public void setDrawValueAboveBar(boolean enabled) {
    mDrawValueAboveBar = enabled;
  }

  @Override
  protected float getBarWidth() {
    return mData != null ? mData.getBarWidth() : 0f;
  }
}
