/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A view inflated from a layout and drawn over the chart at the tapped entry; subclasses fill
 * it in refreshContent and place it with getOffset.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

  public MarkerView(Context context, int layoutResource) {
    super(context);
    LayoutInflater.from(context).inflate(layoutResource, this);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    measureAndLayout();
  }

  /** Where the view's top-left corner sits relative to the entry's point. */
  public MPPointF getOffset() {
    return new MPPointF(0f, 0f);
  }

  /** Called before each draw with the selected entry; lays the view out again. */
  public void refreshContent(Entry e, Highlight highlight) {
    measureAndLayout();
  }

  /** Draws the view with its offset from the point (posX, posY). */
  public void draw(Canvas canvas, float posX, float posY) {
    MPPointF offset = getOffset();
    int saved = canvas.save();
    canvas.translate(posX + offset.x, posY + offset.y);
    draw(canvas);
    canvas.restoreToCount(saved);
  }

  private void measureAndLayout() {
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    measure(unspecified, unspecified);
    layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
  }
}
