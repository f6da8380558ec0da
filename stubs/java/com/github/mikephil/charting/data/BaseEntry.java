/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A value (y) of a data set.
 */
package com.github.mikephil.charting.data;

public abstract class BaseEntry {

  private float mY;

  protected BaseEntry(float y) {
    mY = y;
  }

  public float getY() {
    return mY;
  }

  protected void setY(float y) {
    mY = y;
  }
}
