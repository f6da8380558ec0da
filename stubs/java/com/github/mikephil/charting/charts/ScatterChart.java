/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A chart of scatter points (ScatterData) and the shapes they are drawn with.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends BarLineChartBase<ScatterData> {

  public enum ScatterShape { CIRCLE }

  public ScatterChart(Context context) {
    super(context);
  }

  public ScatterChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
