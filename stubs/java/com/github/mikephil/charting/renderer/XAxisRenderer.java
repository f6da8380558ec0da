/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Draws the x axis: labels below, above or inside the top of the content, lines across it.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {

  protected final XAxis mXAxis;
  private float mLabelHeight;

  public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
    super(viewPortHandler, trans, xAxis);
    mXAxis = xAxis;
  }

  @Override
  protected void computeAxisValues(float min, float max) {
    super.computeAxisValues(min, max);
    computeSize();
  }

  /** Measures the labels: the height of the tallest (a label may hold several lines). */
  protected void computeSize() {
    Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
    int lines = 1;
    for (int i = 0; i < mAxis.mEntryCount; i++) {
      String label = mAxis.getValueFormatter().getAxisLabel(mAxis.mEntries[i], mAxis);
      lines = Math.max(lines, label == null ? 1 : label.split("\n", -1).length);
    }
    mLabelHeight = (fm.descent - fm.ascent) * lines;
  }

  /** Height the labels take beside the content, 0 when they are not drawn outside it. */
  public float getRequiredHeight() {
    boolean outside = mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
    return mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && outside ? mLabelHeight + Utils.convertDpToPixel(4f) : 0f;
  }

  @Override
  public void renderAxisLabels(Canvas c) {
    if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
      return;
    }
    mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
    mAxisLabelPaint.setColor(mXAxis.getTextColor());
    mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    RectF content = mViewPortHandler.getContentRect();
    // The gap is a fixed 2 dp here, where the library uses the axis's y offset.
    float gap = Utils.convertDpToPixel(2f);
    float y;
    MPPointF anchor;
    if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
      y = content.bottom + gap;
      anchor = new MPPointF(0.5f, 0f);
    } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
      y = content.top - gap - mLabelHeight;
      anchor = new MPPointF(0.5f, 0f);
    } else {
      y = content.top + gap;
      anchor = new MPPointF(0.5f, 0f);
    }
    for (int i = 0; i < mAxis.mEntryCount; i++) {
      float x = mTrans.getPixelX(mAxis.mEntries[i]);
      if (x >= content.left - 1f && x <= content.right + 1f) {
        // Labels are never rotated in this stub (angle 0); the library passes the axis's label
        // rotation angle.
        drawLabel(c, mAxis.getValueFormatter().getAxisLabel(mAxis.mEntries[i], mAxis), x, y, anchor, 0f);
      }
    }
  }

  protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
    Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
  }

  @Override
  public void renderAxisLine(Canvas c) {
    if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
      return;
    }
    RectF content = mViewPortHandler.getContentRect();
    // A fixed 1 px grey line here, where the library uses the line colour and width set on the
    // axis.
    mLinePaint.setColor(Color.GRAY);
    mLinePaint.setStrokeWidth(1f);
    float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
    c.drawLine(content.left, y, content.right, y, mLinePaint);
  }

  @Override
  protected void drawValueLine(Canvas c, float value) {
    RectF content = mViewPortHandler.getContentRect();
    float x = mTrans.getPixelX(value);
    c.drawLine(x, content.top, x, content.bottom, mLinePaint);
  }

  @Override
  protected void drawLimitLabel(Canvas c, float value, String label) {
    mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    c.drawText(label, mTrans.getPixelX(value) + 4f, mViewPortHandler.getContentRect().top + mAxisLabelPaint.getTextSize(), mAxisLabelPaint);
  }
}
