/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A data set's entries (the caller's list, kept as given) and their extremes.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

  private final List<T> mValues;

  protected DataSet(List<T> values, String label) {
    super(label);
    mValues = values != null ? values : new ArrayList<>();
  }

  public List<T> getValues() {
    return mValues;
  }

  public int getEntryCount() {
    return mValues.size();
  }

  public T getEntryForIndex(int index) {
    return mValues.get(index);
  }

  /** Highest y, or 0 without entries; the same for the three below. */
  public float getYMax() {
    float max = -Float.MAX_VALUE;
    for (T e : mValues) {
      max = Math.max(max, e.getY());
    }
    return mValues.isEmpty() ? 0f : max;
  }

  public float getYMin() {
    float min = Float.MAX_VALUE;
    for (T e : mValues) {
      min = Math.min(min, e.getY());
    }
    return mValues.isEmpty() ? 0f : min;
  }

  public float getXMax() {
    float max = -Float.MAX_VALUE;
    for (T e : mValues) {
      max = Math.max(max, e.getX());
    }
    return mValues.isEmpty() ? 0f : max;
  }

  public float getXMin() {
    float min = Float.MAX_VALUE;
    for (T e : mValues) {
      min = Math.min(min, e.getX());
    }
    return mValues.isEmpty() ? 0f : min;
  }
}
