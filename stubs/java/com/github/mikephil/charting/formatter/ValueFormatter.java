/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Turns values into the text of value labels and axis labels; callers override one method.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

  public String getFormattedValue(float value) {
    return String.valueOf(value);
  }

  /** Text of an axis label; by default the formatted value. */
  public String getAxisLabel(float value, AxisBase axis) {
    return getFormattedValue(value);
  }
}
