/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A chart of lines, bars and scatter points (CombinedData), drawn by type in the draw order;
 * types missing from the order are not drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider {

  public enum DrawOrder { BAR, LINE, SCATTER }

  private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.LINE, DrawOrder.SCATTER};
  /** Kept for the callers; highlights here are single entries. */
  private boolean mHighlightFullBarEnabled;

  public CombinedChart(Context context) {
    super(context);
  }

  public CombinedChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setDrawOrder(DrawOrder[] order) {
    mDrawOrder = order;
  }

  public void setHighlightFullBarEnabled(boolean enabled) {
    mHighlightFullBarEnabled = enabled;
  }

  @Override
  protected float getBarWidth() {
    return mData != null && mData.getBarData() != null ? mData.getBarData().getBarWidth() : 0f;
  }

  @Override
  protected void drawData(Canvas c) {
    for (DrawOrder order : mDrawOrder) {
      for (DataSet<? extends Entry> set : mData.getDataSets()) {
        boolean matches = order == DrawOrder.BAR ? set instanceof BarDataSet
            : order == DrawOrder.LINE ? set instanceof LineDataSet : set instanceof ScatterDataSet;
        if (matches) {
          drawDataSet(c, set);
        }
      }
    }
  }
}
