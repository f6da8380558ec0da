/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A y axis on the left or right side; data sets name the side they are drawn against.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

  public enum AxisDependency { LEFT, RIGHT }

  public enum YAxisLabelPosition { OUTSIDE_CHART }

  private final AxisDependency mAxisDependency;
  private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
  private float mMinWidth;
  private float mSpaceTop = 10f;

  public YAxis(AxisDependency axisDependency) {
    mAxisDependency = axisDependency;
  }

  public AxisDependency getAxisDependency() {
    return mAxisDependency;
  }

  public void setPosition(YAxisLabelPosition position) {
    mPosition = position;
  }

  public YAxisLabelPosition getLabelPosition() {
    return mPosition;
  }

  /** Least width in pixels kept for the labels beside the chart. */
  public void setMinWidth(float minWidth) {
    mMinWidth = minWidth;
  }

  public float getMinWidth() {
    return mMinWidth;
  }

  /** Room above the highest value, in percent of the data range, where no maximum is set. */
  public void setSpaceTop(float percent) {
    mSpaceTop = percent;
  }

  public float getSpaceTop() {
    return mSpaceTop;
  }

  @Override
  public void calculate(float dataMin, float dataMax) {
    super.calculate(dataMin, isAxisMaxCustom() ? dataMax : dataMax + Math.abs(dataMax - dataMin) * mSpaceTop / 100f);
  }
}
