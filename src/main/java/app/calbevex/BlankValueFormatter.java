/*
 * Makes every chart value print as a single space, hiding value labels.
 */
package app.calbevex;

public final class BlankValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

  @Override
  public String getFormattedValue(float value) {
    return " ";
  }

}
