/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. The entry values a tap selected; handed to the marker.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

  private final float mX;
  private final float mY;

  public Highlight(float x, float y) {
    mX = x;
    mY = y;
  }

  public float getX() {
    return mX;
  }

  public float getY() {
    return mY;
  }
}
