/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. The chart view's state shared by all charts: data, x axis, legend, description, marker,
 * touch switches and the gesture listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

  protected T mData;
  protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
  protected final XAxis mXAxis = new XAxis();
  private final Description mDescription = new Description();
  private final Legend mLegend = new Legend();
  protected boolean mTouchEnabled = true;
  protected boolean mHighlightPerTapEnabled = true;
  protected float mExtraBottomOffset;
  protected int mMaxVisibleCount = 100;
  protected MarkerView mMarker;
  protected Highlight mHighlight;
  protected OnChartGestureListener mGestureListener;

  public Chart(Context context) {
    super(context);
  }

  public Chart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Chart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** Shows new data (null: none); clears the highlight. */
  public void setData(T data) {
    mData = data;
    mHighlight = null;
    invalidate();
  }

  public T getData() {
    return mData;
  }

  public XAxis getXAxis() {
    return mXAxis;
  }

  public Description getDescription() {
    return mDescription;
  }

  public Legend getLegend() {
    return mLegend;
  }

  public ViewPortHandler getViewPortHandler() {
    return mViewPortHandler;
  }

  public void setTouchEnabled(boolean enabled) {
    mTouchEnabled = enabled;
  }

  public void setHighlightPerTapEnabled(boolean enabled) {
    mHighlightPerTapEnabled = enabled;
  }

  /** Value labels are drawn only while fewer entries than this are visible. */
  public void setMaxVisibleValueCount(int count) {
    mMaxVisibleCount = count;
  }

  /** Extra room below the content, in dp. */
  public void setExtraBottomOffset(float offset) {
    mExtraBottomOffset = Utils.convertDpToPixel(offset);
  }

  public void setMarker(MarkerView marker) {
    mMarker = marker;
  }

  /** The entry values selected by the last tap, or null. */
  public Highlight getHighlighted() {
    return mHighlight;
  }

  public void setOnChartGestureListener(OnChartGestureListener listener) {
    mGestureListener = listener;
  }
}
