/*
 * Shows chart values as whole numbers; the int cast truncates toward zero first, so 7.9 gives "7"
 * and -2.6 gives "-2".
 */
package app.calbevex;

import java.text.DecimalFormat;

public final class IntegerValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

  private final DecimalFormat integerFormat = new DecimalFormat("#");

  @Override
  public String getFormattedValue(float value) {
    return integerFormat.format((int) value);
  }

}
