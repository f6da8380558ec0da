/*
 * Shows chart values with exactly one decimal and at least one integer digit, e.g. 3.14 as "3.1".
 */
package app.calbevex;

import java.text.DecimalFormat;

public final class DecimalValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

  private final DecimalFormat decimalFormat = new DecimalFormat("#0.0");

  @Override
  public String getFormattedValue(float value) {
    return decimalFormat.format(value);
  }

}
