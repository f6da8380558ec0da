/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. The data sets a chart shows, their extremes, and value-label settings for all of them.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

  private final List<T> mDataSets = new ArrayList<>();

  public void addDataSet(T dataSet) {
    mDataSets.add(dataSet);
  }

  public List<T> getDataSets() {
    return mDataSets;
  }

  public int getDataSetCount() {
    return getDataSets().size();
  }

  /** Highest y of all sets, or 0 without sets. */
  public float getYMax() {
    float max = -Float.MAX_VALUE;
    for (T set : getDataSets()) {
      max = Math.max(max, set.getYMax());
    }
    return getDataSets().isEmpty() ? 0f : max;
  }

  public float getYMin() {
    float min = Float.MAX_VALUE;
    for (T set : getDataSets()) {
      min = Math.min(min, set.getYMin());
    }
    return getDataSets().isEmpty() ? 0f : min;
  }

  public void setValueTextSize(float size) {
    for (T set : getDataSets()) {
      set.setValueTextSize(size);
    }
  }

  public void setValueFormatter(ValueFormatter formatter) {
    for (T set : getDataSets()) {
      set.setValueFormatter(formatter);
    }
  }
}
