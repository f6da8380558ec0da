/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. What every chart part has: shown or not, text size and colour.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

  private boolean mEnabled = true;
  private float mTextSize = Utils.convertDpToPixel(10f);
  private int mTextColor = Color.BLACK;

  public void setEnabled(boolean enabled) {
    mEnabled = enabled;
  }

  public boolean isEnabled() {
    return mEnabled;
  }

  /** size in dp; kept in pixels. */
  public void setTextSize(float size) {
    mTextSize = Utils.convertDpToPixel(size);
  }

  public float getTextSize() {
    return mTextSize;
  }

  public void setTextColor(int color) {
    mTextColor = color;
  }

  public int getTextColor() {
    return mTextColor;
  }
}
