/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A chart with an x axis and a left and right y axis. onDraw computes the ranges from the data
 * (or the axes' set limits), lays out the content area, and draws grid, bars, lines (straight or
 * curved, filled), scatter circles, value labels, limit lines, axis labels, the marker of the
 * tapped entry and the legend. Touch: tap highlights the nearest entry, long press and drags are
 * reported to the gesture listener, pinch/double tap zoom x, a drag scrolls a zoomed chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

  protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
  protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
  private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
  private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
  private final YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
  private final YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
  private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int mGridBackgroundColor = Color.rgb(240, 240, 240);
  private boolean mDrawGridBackground;
  private boolean mDrawBorders;
  private float mMinOffset = Utils.convertDpToPixel(15f);
  private boolean mScaleXEnabled = true;
  /** Kept for the callers; y is never zoomed here. */
  private boolean mScaleYEnabled = true;
  private boolean mPinchZoom;
  private boolean mDoubleTapToZoomEnabled = true;
  private boolean mHighlightPerDragEnabled = true;
  private float mMinVisibleXRange;
  private Float mPendingMoveX;
  protected boolean mDrawBarShadow;
  protected boolean mDrawValueAboveBar = true;
  private Entry mHighlightEntry;
  private YAxis.AxisDependency mHighlightDependency;
  private GestureDetector mGestureDetector;
  private ScaleGestureDetector mScaleDetector;

  public BarLineChartBase(Context context) {
    super(context);
    init(context);
  }

  public BarLineChartBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    Gestures gestures = new Gestures();
    mGestureDetector = new GestureDetector(context, gestures);
    mScaleDetector = new ScaleGestureDetector(context, gestures);
  }

  public YAxis getAxisLeft() {
    return mAxisLeft;
  }

  public YAxis getAxisRight() {
    return mAxisRight;
  }

  private YAxis getAxis(YAxis.AxisDependency dependency) {
    return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
  }

  public Transformer getTransformer(YAxis.AxisDependency dependency) {
    return dependency == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
  }

  /** Replaces what computes and draws the x axis's labels. */
  public void setXAxisRenderer(XAxisRenderer renderer) {
    mXAxisRenderer = renderer;
    invalidate();
  }

  public void setGridBackgroundColor(int color) {
    mGridBackgroundColor = color;
  }

  public void setDrawGridBackground(boolean enabled) {
    mDrawGridBackground = enabled;
  }

  public void setDrawBorders(boolean enabled) {
    mDrawBorders = enabled;
  }

  /** Least room around the content, in dp. */
  public void setMinOffset(float minOffset) {
    mMinOffset = Utils.convertDpToPixel(minOffset);
  }

  public void setScaleXEnabled(boolean enabled) {
    mScaleXEnabled = enabled;
  }

  public void setScaleYEnabled(boolean enabled) {
    mScaleYEnabled = enabled;
  }

  /**
   * Stored but never read in this stub; in MPAndroidChart it lets a pinch zoom both axes together.
   */
  public void setPinchZoom(boolean enabled) {
    mPinchZoom = enabled;
  }

  public void setDoubleTapToZoomEnabled(boolean enabled) {
    mDoubleTapToZoomEnabled = enabled;
  }

  public void setHighlightPerDragEnabled(boolean enabled) {
    mHighlightPerDragEnabled = enabled;
  }

  /** The chart can be zoomed in until this x range fills the content width. */
  public void setVisibleXRangeMinimum(float minXRange) {
    mMinVisibleXRange = minXRange;
    invalidate();
  }

  /** Scrolls so that xValue is at the content's left edge (applied at the next draw). */
  public void moveViewToX(float xValue) {
    mPendingMoveX = xValue;
    invalidate();
  }

  /** Width of the bars in x units, 0 when the chart has none. */
  protected float getBarWidth() {
    return 0f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mData == null) {
      mPaint.setStyle(Paint.Style.FILL);
      mPaint.setColor(Color.rgb(247, 189, 51));
      mPaint.setTextAlign(Paint.Align.CENTER);
      mPaint.setTextSize(Utils.convertDpToPixel(12f));
      canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
      return;
    }
    calcMinMax();
    mXAxisRenderer.computeAxis(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum());
    mAxisRendererLeft.computeAxis(mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
    mAxisRendererRight.computeAxis(mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());
    calculateOffsets();
    RectF content = mViewPortHandler.getContentRect();
    if (mPendingMoveX != null) {
      mViewPortHandler.setTransX(mViewPortHandler.getTransX() - (mLeftAxisTransformer.getPixelX(mPendingMoveX) - content.left));
      mPendingMoveX = null;
    }
    mXAxisRenderer.computeAxis(mLeftAxisTransformer.getValueX(content.left), mLeftAxisTransformer.getValueX(content.right));

    if (mDrawGridBackground) {
      mPaint.setStyle(Paint.Style.FILL);
      mPaint.setColor(mGridBackgroundColor);
      canvas.drawRect(content, mPaint);
    }
    int saved = canvas.save();
    canvas.clipRect(content);
    mXAxisRenderer.renderGridLines(canvas);
    mAxisRendererLeft.renderGridLines(canvas);
    mAxisRendererRight.renderGridLines(canvas);
    drawData(canvas);
    mXAxisRenderer.renderLimitLines(canvas);
    mAxisRendererLeft.renderLimitLines(canvas);
    mAxisRendererRight.renderLimitLines(canvas);
    canvas.restoreToCount(saved);
    mXAxisRenderer.renderAxisLine(canvas);
    mAxisRendererLeft.renderAxisLine(canvas);
    mAxisRendererRight.renderAxisLine(canvas);
    mXAxisRenderer.renderAxisLabels(canvas);
    mAxisRendererLeft.renderAxisLabels(canvas);
    mAxisRendererRight.renderAxisLabels(canvas);
    if (mDrawBorders) {
      mPaint.setStyle(Paint.Style.STROKE);
      mPaint.setStrokeWidth(1f);
      mPaint.setColor(Color.BLACK);
      canvas.drawRect(content, mPaint);
    }
    drawMarker(canvas);
    drawLegend(canvas);
  }

  /** Axis ranges from the data: bars include 0 and half a bar width at the x ends. */
  private void calcMinMax() {
    float xMin = Float.MAX_VALUE;
    float xMax = -Float.MAX_VALUE;
    float[] left = {Float.MAX_VALUE, -Float.MAX_VALUE};
    float[] right = {Float.MAX_VALUE, -Float.MAX_VALUE};
    for (DataSet<? extends Entry> set : mData.getDataSets()) {
      if (set.getEntryCount() == 0) {
        continue;
      }
      boolean bars = set instanceof BarDataSet;
      float half = bars ? getBarWidth() / 2f : 0f;
      xMin = Math.min(xMin, set.getXMin() - half);
      xMax = Math.max(xMax, set.getXMax() + half);
      float[] y = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
      y[0] = Math.min(y[0], bars ? Math.min(0f, set.getYMin()) : set.getYMin());
      y[1] = Math.max(y[1], bars ? Math.max(0f, set.getYMax()) : set.getYMax());
    }
    if (xMin > xMax) {
      xMin = 0f;
      xMax = 1f;
    }
    if (left[0] > left[1]) {
      left = right[0] > right[1] ? new float[] {0f, 1f} : right;
    }
    if (right[0] > right[1]) {
      right = left;
    }
    mXAxis.calculate(xMin, xMax);
    mAxisLeft.calculate(left[0], left[1]);
    mAxisRight.calculate(right[0], right[1]);
    float xRange = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
    if (mMinVisibleXRange > 0f) {
      mViewPortHandler.setMaxScaleX(xRange / mMinVisibleXRange);
    }
  }

  private void calculateOffsets() {
    float xLabels = mXAxisRenderer.getRequiredHeight();
    boolean labelsBelow = mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM;
    float left = mMinOffset + mAxisRendererLeft.getRequiredWidth();
    float right = mMinOffset + mAxisRendererRight.getRequiredWidth();
    float top = mMinOffset + (labelsBelow ? 0f : xLabels);
    float bottom = mMinOffset + mExtraBottomOffset + (labelsBelow ? xLabels : 0f) + getLegendHeight();
    mViewPortHandler.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
    float xMin = mXAxis.getAxisMinimum();
    float xRange = mXAxis.getAxisMaximum() - xMin;
    mLeftAxisTransformer.prepare(xMin, xRange, mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum());
    mRightAxisTransformer.prepare(xMin, xRange, mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum());
  }

  /** Draws every data set in the data's order; CombinedChart orders them by type. */
  protected void drawData(Canvas c) {
    for (DataSet<? extends Entry> set : mData.getDataSets()) {
      drawDataSet(c, set);
    }
  }

  protected void drawDataSet(Canvas c, DataSet<? extends Entry> set) {
    Transformer t = getTransformer(set.getAxisDependency());
    if (set instanceof BarDataSet) {
      drawBars(c, (BarDataSet) set, t);
    } else if (set instanceof LineDataSet) {
      drawLine(c, (LineDataSet) set, t);
    } else if (set instanceof ScatterDataSet) {
      drawScatter(c, (ScatterDataSet) set, t);
    }
    int entries = 0;
    for (DataSet<? extends Entry> any : mData.getDataSets()) {
      entries += any.getEntryCount();
    }
    if (set.isDrawValuesEnabled() && entries < mMaxVisibleCount * mViewPortHandler.getScaleX()) {
      drawValues(c, set, t);
    }
  }

  private void drawBars(Canvas c, BarDataSet set, Transformer t) {
    RectF content = mViewPortHandler.getContentRect();
    float half = getBarWidth() / 2f;
    mPaint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < set.getEntryCount(); i++) {
      BarEntry e = set.getEntryForIndex(i);
      float left = t.getPixelX(e.getX() - half);
      float right = t.getPixelX(e.getX() + half);
      if (mDrawBarShadow) {
        mPaint.setColor(Color.rgb(215, 215, 215));
        c.drawRect(left, content.top, right, content.bottom, mPaint);
      }
      float[] parts = e.getYVals() != null ? e.getYVals() : new float[] {e.getY()};
      float base = 0f;
      for (int j = 0; j < parts.length; j++) {
        mPaint.setColor(set.getColor(e.getYVals() != null ? j : i));
        float top = base + parts[j];
        c.drawRect(left, t.getPixelY(Math.max(base, top)), right, t.getPixelY(Math.min(base, top)), mPaint);
        base = top;
      }
    }
  }

  private void drawLine(Canvas c, LineDataSet set, Transformer t) {
    int n = set.getEntryCount();
    if (n == 0) {
      return;
    }
    float[] xs = new float[n];
    float[] ys = new float[n];
    for (int i = 0; i < n; i++) {
      xs[i] = t.getPixelX(set.getEntryForIndex(i).getX());
      ys[i] = t.getPixelY(set.getEntryForIndex(i).getY());
    }
    Path path = new Path();
    path.moveTo(xs[0], ys[0]);
    float k = set.getCubicIntensity() / 3f;
    for (int i = 1; i < n; i++) {
      if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
        int before = Math.max(i - 2, 0);
        int after = Math.min(i + 1, n - 1);
        path.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * k, ys[i - 1] + (ys[i] - ys[before]) * k,
            xs[i] - (xs[after] - xs[i - 1]) * k, ys[i] - (ys[after] - ys[i - 1]) * k, xs[i], ys[i]);
      } else {
        path.lineTo(xs[i], ys[i]);
      }
    }
    if (set.isDrawFilledEnabled() && n > 1) {
      float fillValue = set.getFillFormatter() != null
          ? set.getFillFormatter().getFillLinePosition(set, this instanceof LineDataProvider ? (LineDataProvider) this : null)
          : getAxis(set.getAxisDependency()).getAxisMinimum();
      float fillY = t.getPixelY(fillValue);
      Path fill = new Path(path);
      fill.lineTo(xs[n - 1], fillY);
      fill.lineTo(xs[0], fillY);
      fill.close();
      Drawable drawable = set.getFillDrawable();
      if (drawable != null) {
        int saved = c.save();
        c.clipPath(fill);
        Rect bounds = new Rect();
        mViewPortHandler.getContentRect().roundOut(bounds);
        drawable.setBounds(bounds);
        drawable.draw(c);
        c.restoreToCount(saved);
      } else {
        mPaint.setStyle(Paint.Style.FILL);
        // The fill takes the line's colour here, while MPAndroidChart fills with the set's own
        // fill colour, a fixed default unless setFillColor changes it.
        mPaint.setColor(set.getColor());
        mPaint.setAlpha(85);
        c.drawPath(fill, mPaint);
        mPaint.setAlpha(255);
      }
    }
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(set.getLineWidth());
    mPaint.setColor(set.getColor());
    c.drawPath(path, mPaint);
    if (set.isDrawCirclesEnabled()) {
      mPaint.setStyle(Paint.Style.FILL);
      for (int i = 0; i < n; i++) {
        // Circles here have a fixed 4 dp radius in the line's colour; MPAndroidChart uses the
        // set's circle radius, 8 dp by default, and its circle colours.
        c.drawCircle(xs[i], ys[i], Utils.convertDpToPixel(4f), mPaint);
      }
    }
  }

  private void drawScatter(Canvas c, ScatterDataSet set, Transformer t) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(set.getColor());
    for (int i = 0; i < set.getEntryCount(); i++) {
      Entry e = set.getEntryForIndex(i);
      // Every set is drawn as circles here, while MPAndroidChart draws the set's scatter shape, a
      // square by default.
      c.drawCircle(t.getPixelX(e.getX()), t.getPixelY(e.getY()), set.getScatterShapeSize() / 2f, mPaint);
    }
  }

  private void drawValues(Canvas c, DataSet<? extends Entry> set, Transformer t) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setTextAlign(Paint.Align.CENTER);
    mPaint.setTextSize(set.getValueTextSize());
    mPaint.setColor(set.getValueTextColor());
    ValueFormatter formatter = set.getValueFormatter();
    float gap = Utils.convertDpToPixel(4f);
    boolean inside = set instanceof BarDataSet && !mDrawValueAboveBar;
    for (int i = 0; i < set.getEntryCount(); i++) {
      Entry e = set.getEntryForIndex(i);
      float y = t.getPixelY(e.getY());
      c.drawText(formatter.getFormattedValue(e.getY()), t.getPixelX(e.getX()), inside ? y + set.getValueTextSize() + gap : y - gap, mPaint);
    }
  }

  private void drawMarker(Canvas c) {
    if (mMarker == null || mHighlight == null || mHighlightEntry == null) {
      return;
    }
    Transformer t = getTransformer(mHighlightDependency);
    mMarker.refreshContent(mHighlightEntry, mHighlight);
    mMarker.draw(c, t.getPixelX(mHighlightEntry.getX()), t.getPixelY(mHighlightEntry.getY()));
  }

  private boolean hasLegendEntries() {
    for (DataSet<? extends Entry> set : mData.getDataSets()) {
      if (set.getLabel() != null && !set.getLabel().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  private float getLegendHeight() {
    Legend legend = getLegend();
    return legend.isEnabled() && !legend.isDrawInsideEnabled() && hasLegendEntries()
        ? legend.getTextSize() + Utils.convertDpToPixel(8f) : 0f;
  }

  /** One row from the left: each labelled set's colour as a circle or square, then its label. */
  private void drawLegend(Canvas c) {
    Legend legend = getLegend();
    if (!legend.isEnabled() || !hasLegendEntries()) {
      return;
    }
    float size = legend.getTextSize();
    float y = legend.isDrawInsideEnabled() ? mViewPortHandler.getContentRect().bottom - Utils.convertDpToPixel(4f)
        : getHeight() - Utils.convertDpToPixel(4f);
    float x = mViewPortHandler.getContentRect().left;
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setTextAlign(Paint.Align.LEFT);
    mPaint.setTextSize(size);
    for (DataSet<? extends Entry> set : mData.getDataSets()) {
      String label = set.getLabel();
      if (label == null || label.isEmpty()) {
        continue;
      }
      mPaint.setColor(set.getColor());
      if (legend.getForm() == Legend.LegendForm.CIRCLE) {
        c.drawCircle(x + size / 2f, y - size / 3f, size / 2f, mPaint);
      } else {
        c.drawRect(x, y - size * 5f / 6f, x + size, y + size / 6f, mPaint);
      }
      x += size + Utils.convertDpToPixel(4f);
      mPaint.setColor(legend.getTextColor());
      c.drawText(label, x, y, mPaint);
      x += mPaint.measureText(label) + Utils.convertDpToPixel(8f);
    }
  }

  /** Highlights the highlightable entry nearest in x to the pixel column px. */
  private void highlightAt(float px) {
    // Only x decides here, and a repeated tap on the highlighted entry keeps it; MPAndroidChart
    // also weighs the distance in y and clears the highlight when the same entry is tapped again.
    float x = mLeftAxisTransformer.getValueX(px);
    float best = Float.MAX_VALUE;
    mHighlightEntry = null;
    for (DataSet<? extends Entry> set : mData.getDataSets()) {
      if (!set.isHighlightEnabled()) {
        continue;
      }
      for (int i = 0; i < set.getEntryCount(); i++) {
        Entry e = set.getEntryForIndex(i);
        if (Math.abs(e.getX() - x) < best) {
          best = Math.abs(e.getX() - x);
          mHighlightEntry = e;
          mHighlightDependency = set.getAxisDependency();
        }
      }
    }
    mHighlight = mHighlightEntry == null ? null : new Highlight(mHighlightEntry.getX(), mHighlightEntry.getY());
    invalidate();
  }

  /** Zooms x by factor, keeping the value under the pixel column px in place. */
  private void zoomX(float factor, float px) {
    float value = mLeftAxisTransformer.getValueX(px);
    mViewPortHandler.setScaleX(mViewPortHandler.getScaleX() * factor);
    mViewPortHandler.setTransX(mViewPortHandler.getTransX() + px - mLeftAxisTransformer.getPixelX(value));
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!mTouchEnabled || mData == null) {
      return false;
    }
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN && mGestureListener != null) {
      mGestureListener.onChartGestureStart(event);
    }
    mScaleDetector.onTouchEvent(event);
    mGestureDetector.onTouchEvent(event);
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
      mGestureListener.onChartGestureEnd(event);
    }
    return true;
  }

  private final class Gestures extends GestureDetector.SimpleOnGestureListener
      implements ScaleGestureDetector.OnScaleGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      if (mHighlightPerTapEnabled) {
        highlightAt(e.getX());
      }
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      if (mDoubleTapToZoomEnabled && mScaleXEnabled) {
        zoomX(1.4f, e.getX());
      }
      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      if (mViewPortHandler.getScaleX() > 1f) {
        float before = mViewPortHandler.getTransX();
        mViewPortHandler.setTransX(before - distanceX);
        invalidate();
        if (mGestureListener != null) {
          mGestureListener.onChartTranslate(e2, mViewPortHandler.getTransX() - before, 0f);
        }
      } else if (mHighlightPerDragEnabled && mHighlightPerTapEnabled) {
        highlightAt(e2.getX());
      }
      return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      if (mGestureListener != null) {
        mGestureListener.onChartLongPressed(e);
      }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      if (mScaleXEnabled && detector.getCurrentSpan() > 0f) {
        zoomX(detector.getScaleFactor(), detector.getFocusX());
      }
      return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      return mScaleXEnabled;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
  }
}
