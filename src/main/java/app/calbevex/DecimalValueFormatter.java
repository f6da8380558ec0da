package app.calbevex;

import java.text.DecimalFormat;

public final class DecimalValueFormatter extends k3.e_2 {

  /**
   * Always one decimal place and at least one integer digit, e.g. 12 becomes "12.0".
   */
  private final DecimalFormat decimalFormat = new DecimalFormat("#0.0");

  @Override
  public String d(float value) {
    return decimalFormat.format(value);
  }

}
