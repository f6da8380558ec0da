/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. The bar data sets of a chart and the bars' width in x units.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

  private float mBarWidth = 0.85f;

  public BarData() {
  }

  public BarData(List<IBarDataSet> dataSets) {
    for (IBarDataSet set : dataSets) {
      addDataSet((BarDataSet) set);
    }
  }

  public void setBarWidth(float width) {
    mBarWidth = width;
  }

  public float getBarWidth() {
    return mBarWidth;
  }
}
