/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Line, bar and scatter data of one CombinedChart; getDataSets lists all their sets.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {

  private LineData mLineData;
  private BarData mBarData;
  private ScatterData mScatterData;

  public void setData(LineData data) {
    mLineData = data;
  }

  public void setData(BarData data) {
    mBarData = data;
  }

  public void setData(ScatterData data) {
    mScatterData = data;
  }

  public LineData getLineData() {
    return mLineData;
  }

  public BarData getBarData() {
    return mBarData;
  }

  public ScatterData getScatterData() {
    return mScatterData;
  }

  @Override
  public List<DataSet<? extends Entry>> getDataSets() {
    List<DataSet<? extends Entry>> sets = new ArrayList<>();
    for (ChartData<?> data : new ChartData<?>[] {mLineData, mBarData, mScatterData}) {
      if (data != null) {
        sets.addAll(data.getDataSets());
      }
    }
    return sets;
  }
}
