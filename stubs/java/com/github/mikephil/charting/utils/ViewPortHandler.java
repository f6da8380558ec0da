/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. The chart's content area and its horizontal zoom (scaleX, 1 = all data visible) and scroll
 * (transX, pixels, 0 = left end of the data at the left edge).
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

  private final RectF mContentRect = new RectF();
  private float mScaleX = 1f;
  private float mMaxScaleX = Float.MAX_VALUE;
  private float mTransX = 0f;

  public RectF getContentRect() {
    return mContentRect;
  }

  public void setContentRect(float left, float top, float right, float bottom) {
    mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    setTransX(mTransX);
  }

  public float getScaleX() {
    return mScaleX;
  }

  public float getMaxScaleX() {
    return mMaxScaleX;
  }

  public void setMaxScaleX(float maxScaleX) {
    mMaxScaleX = Math.max(1f, maxScaleX);
    setScaleX(mScaleX);
  }

  public void setScaleX(float scaleX) {
    mScaleX = Math.max(1f, Math.min(scaleX, mMaxScaleX));
    setTransX(mTransX);
  }

  public float getTransX() {
    return mTransX;
  }

  /** Keeps the zoomed data covering the whole content width. */
  public void setTransX(float transX) {
    float minTrans = -(mContentRect.width() * mScaleX - mContentRect.width());
    mTransX = Math.min(0f, Math.max(minTrans, transX));
  }
}
