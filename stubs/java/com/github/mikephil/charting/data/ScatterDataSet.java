/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Entries drawn as unconnected shapes of a size in pixels.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {

  private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.CIRCLE;
  private float mShapeSize = Utils.convertDpToPixel(15f);

  public ScatterDataSet(List<Entry> values, String label) {
    super(values, label);
  }

  public void setScatterShape(ScatterChart.ScatterShape shape) {
    mShape = shape;
  }

  public ScatterChart.ScatterShape getScatterShape() {
    return mShape;
  }

  public void setScatterShapeSize(float size) {
    mShapeSize = size;
  }

  public float getScatterShapeSize() {
    return mShapeSize;
  }
}
