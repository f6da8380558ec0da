/*
 * Turns an x value counted in hours since the epoch into a "dd. HH:mm" label in the default time
 * zone; the long cast drops fractions, so 24.7 reads as hour 24, 86,400,000 ms.
 */
package app.calbevex;

import com.github.mikephil.charting.components.AxisBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DayHourFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

  @Override
  public String getAxisLabel(float value, AxisBase axis) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd. HH:mm", Locale.US);
    Date date = new Date(((long) value) * TimeUnit.HOURS.toMillis(1L));
    return simpleDateFormat.format(date);
  }

}
