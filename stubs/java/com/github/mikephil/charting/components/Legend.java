/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. The legend (data set labels with their colour), drawn below the chart's content.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

  public enum LegendHorizontalAlignment { LEFT }

  public enum LegendVerticalAlignment { BOTTOM }

  public enum LegendForm { SQUARE, CIRCLE }

  private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
  private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
  private LegendForm mForm = LegendForm.SQUARE;
  private boolean mDrawInside;

  public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    mHorizontalAlignment = alignment;
  }

  public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    mVerticalAlignment = alignment;
  }

  /** Inside the content area instead of below it. */
  public void setDrawInside(boolean drawInside) {
    mDrawInside = drawInside;
  }

  public boolean isDrawInsideEnabled() {
    return mDrawInside;
  }

  public void setForm(LegendForm form) {
    mForm = form;
  }

  public LegendForm getForm() {
    return mForm;
  }
}
