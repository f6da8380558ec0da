/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Maps values of one y axis (and the shared x axis) to pixels of the content area.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

  private final ViewPortHandler mViewPortHandler;
  private float mXMin;
  private float mXRange = 1f;
  private float mYMin;
  private float mYRange = 1f;

  public Transformer(ViewPortHandler viewPortHandler) {
    mViewPortHandler = viewPortHandler;
  }

  /** Sets the value ranges shown across the content area; empty ranges count as 1. */
  public void prepare(float xMin, float xRange, float yMin, float yRange) {
    mXMin = xMin;
    mXRange = xRange > 0f ? xRange : 1f;
    mYMin = yMin;
    mYRange = yRange > 0f ? yRange : 1f;
  }

  public float getPixelX(float x) {
    RectF content = mViewPortHandler.getContentRect();
    return content.left + (x - mXMin) / mXRange * content.width() * mViewPortHandler.getScaleX()
        + mViewPortHandler.getTransX();
  }

  public float getPixelY(float y) {
    RectF content = mViewPortHandler.getContentRect();
    return content.bottom - (y - mYMin) / mYRange * content.height();
  }

  public float getValueX(float pixelX) {
    RectF content = mViewPortHandler.getContentRect();
    float width = content.width() * mViewPortHandler.getScaleX();
    return width > 0f ? mXMin + (pixelX - content.left - mViewPortHandler.getTransX()) / width * mXRange : mXMin;
  }
}
