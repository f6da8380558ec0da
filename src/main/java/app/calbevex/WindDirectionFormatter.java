/*
 * Turns wind direction values into direction names from string resources, but only for exact
 * multiples of 45 from 0 to 360; any other value, such as 44.9, becomes a single space.
 */
package app.calbevex;

import android.content.Context;

import sk.lorlevia.shmuapp.R;

public final class WindDirectionFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

  private final Context context;

  public WindDirectionFormatter(Context context) {
    this.context = context;
  }

  @Override
  public String getFormattedValue(float value) {
    // Comparisons use exact float equality, so values must arrive already on these steps; 0 and
    // 360 both give the north string.
    if (value == 0f) {
      return context.getString(R.string.wind_direction_n);
    } else if (value == 45f) {
      return context.getString(R.string.wind_direction_nw);
    } else if (value == 90f) {
      return context.getString(R.string.wind_direction_w);
    } else if (value == 135f) {
      return context.getString(R.string.wind_direction_sw);
    } else if (value == 180f) {
      return context.getString(R.string.wind_direction_s);
    } else if (value == 225f) {
      return context.getString(R.string.wind_direction_se);
    } else if (value == 270f) {
      return context.getString(R.string.wind_direction_e);
    } else if (value == 315f) {
      return context.getString(R.string.wind_direction_ne);
    } else if (value == 360f) {
      return context.getString(R.string.wind_direction_n);
    }
    return " ";
  }

}
