/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Draws a y axis: labels beside the content on its side, lines across it.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

  protected final YAxis mYAxis;

  public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
    super(viewPortHandler, trans, yAxis);
    mYAxis = yAxis;
  }

  private boolean isLeft() {
    return mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
  }

  /** Width the labels take beside the content (at least the axis's minimum width). */
  public float getRequiredWidth() {
    if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
      return 0f;
    }
    float width = 0f;
    for (int i = 0; i < mAxis.mEntryCount; i++) {
      width = Math.max(width, mAxisLabelPaint.measureText(mAxis.getValueFormatter().getAxisLabel(mAxis.mEntries[i], mAxis)));
    }
    return Math.max(mYAxis.getMinWidth(), width + Utils.convertDpToPixel(6f));
  }

  @Override
  public void renderAxisLabels(Canvas c) {
    if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
      return;
    }
    RectF content = mViewPortHandler.getContentRect();
    mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
    mAxisLabelPaint.setColor(mYAxis.getTextColor());
    // Labels always sit outside the content in this stub; the library can also place them inside
    // the chart by the axis's label position, which is not read here.
    mAxisLabelPaint.setTextAlign(isLeft() ? Paint.Align.RIGHT : Paint.Align.LEFT);
    float gap = Utils.convertDpToPixel(3f);
    float x = isLeft() ? content.left - gap : content.right + gap;
    float halfText = mAxisLabelPaint.getTextSize() / 3f;
    for (int i = 0; i < mAxis.mEntryCount; i++) {
      float y = mTrans.getPixelY(mAxis.mEntries[i]);
      if (y >= content.top - 1f && y <= content.bottom + 1f) {
        c.drawText(mAxis.getValueFormatter().getAxisLabel(mAxis.mEntries[i], mAxis), x, y + halfText, mAxisLabelPaint);
      }
    }
  }

  @Override
  public void renderAxisLine(Canvas c) {
    if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
      return;
    }
    RectF content = mViewPortHandler.getContentRect();
    // A fixed 1 px grey line, where the library uses the axis line colour and width set on the
    // axis.
    mLinePaint.setColor(Color.GRAY);
    mLinePaint.setStrokeWidth(1f);
    float x = isLeft() ? content.left : content.right;
    c.drawLine(x, content.top, x, content.bottom, mLinePaint);
  }

  @Override
  protected void drawValueLine(Canvas c, float value) {
    RectF content = mViewPortHandler.getContentRect();
    float y = mTrans.getPixelY(value);
    c.drawLine(content.left, y, content.right, y, mLinePaint);
  }

  @Override
  protected void drawLimitLabel(Canvas c, float value, String label) {
    mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
    c.drawText(label, mViewPortHandler.getContentRect().right - 4f, mTrans.getPixelY(value) - 4f, mAxisLabelPaint);
  }
}
