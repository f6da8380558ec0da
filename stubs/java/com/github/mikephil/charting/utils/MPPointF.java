/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A point in pixels (marker offsets, label anchors).
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

  public float x;
  public float y;

  public MPPointF(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
