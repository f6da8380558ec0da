/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Computes an axis's label positions (round steps, or a forced count) and draws its grid lines;
 * subclasses draw labels, axis line and limit lines.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {

  protected final ViewPortHandler mViewPortHandler;
  protected final Transformer mTrans;
  protected AxisBase mAxis;
  protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  protected AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
    mViewPortHandler = viewPortHandler;
    mTrans = trans;
    mAxis = axis;
    mLinePaint.setStyle(Paint.Style.STROKE);
  }

  /** Fills the axis's label positions for the value range min..max. */
  public void computeAxis(float min, float max) {
    mAxisLabelPaint.setTextSize(mAxis.getTextSize());
    mAxisLabelPaint.setColor(mAxis.getTextColor());
    computeAxisValues(min, max);
  }

  protected void computeAxisValues(float min, float max) {
    double range = Math.abs((double) max - min);
    int count = mAxis.getLabelCount();
    float[] entries;
    if (range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
      entries = new float[0];
    } else if (mAxis.isForceLabelsEnabled()) {
      entries = new float[count];
      for (int i = 0; i < count; i++) {
        entries[i] = (float) (Math.min(min, max) + range / (count - 1) * i);
      }
    } else {
      double raw = range / count;
      double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
      double norm = raw / magnitude;
      double interval = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * magnitude;
      if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) {
        interval = mAxis.getGranularity();
      }
      double first = Math.ceil(Math.min(min, max) / interval) * interval;
      double last = Math.floor(Math.max(min, max) / interval) * interval;
      int n = last >= first ? (int) Math.min(1000, Math.round((last - first) / interval) + 1) : 0;
      entries = new float[n];
      for (int i = 0; i < n; i++) {
        entries[i] = (float) (first + interval * i);
      }
    }
    // Only the entries and their count are filled in this stub; the library also sets the axis's
    // decimal count from the chosen interval.
    mAxis.mEntries = entries;
    mAxis.mEntryCount = entries.length;
  }

  public void renderGridLines(Canvas c) {
    if (!mAxis.isEnabled() || !mAxis.isDrawGridLinesEnabled()) {
      return;
    }
    // Grid lines are always 1 px light grey with no dash in this stub; the library takes their
    // colour, width and dash effect from the axis's grid settings.
    mLinePaint.setColor(Color.LTGRAY);
    mLinePaint.setStrokeWidth(1f);
    mLinePaint.setPathEffect(null);
    for (int i = 0; i < mAxis.mEntryCount; i++) {
      drawValueLine(c, mAxis.mEntries[i]);
    }
  }

  public void renderLimitLines(Canvas c) {
    for (com.github.mikephil.charting.components.LimitLine line : mAxis.getLimitLines()) {
      if (!line.isEnabled()) {
        continue;
      }
      mLinePaint.setColor(line.getLineColor());
      mLinePaint.setStrokeWidth(line.getLineWidth());
      mLinePaint.setPathEffect(line.getDashPathEffect());
      drawValueLine(c, line.getLimit());
      if (line.getLabel() != null && !line.getLabel().isEmpty()) {
        mAxisLabelPaint.setTextSize(line.getTextSize());
        mAxisLabelPaint.setColor(line.getTextColor());
        drawLimitLabel(c, line.getLimit(), line.getLabel());
      }
    }
    mLinePaint.setPathEffect(null);
  }

  /** A line across the content at one value of this axis. */
  protected abstract void drawValueLine(Canvas c, float value);

  protected abstract void drawLimitLabel(Canvas c, float value, String label);

  public abstract void renderAxisLine(Canvas c);

  public abstract void renderAxisLabels(Canvas c);
}
