/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. One point (x, y) of a data set.
 */
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {

  private final float mX;

  public Entry(float x, float y) {
    super(y);
    mX = x;
  }

  public float getX() {
    return mX;
  }

  @Override
  public String toString() {
    return "Entry, x: " + mX + " y: " + getY();
  }
}
