package app.calbevex;

import java.text.DecimalFormat;

public final class IntegerValueFormatter extends k3.e_2 {

  private final DecimalFormat integerFormat = new DecimalFormat("#");

  @Override
  public String d(float value) {
    // The cast truncates toward zero, so 2.9 gives "2" and -2.9 gives "-2".
    return integerFormat.format((int) value);
  }

}
