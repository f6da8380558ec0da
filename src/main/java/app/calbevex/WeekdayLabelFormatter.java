/*
 * Labels x values with a short weekday name, reading each value as seconds after a reference time
 * in milliseconds that setReferenceTime must set before drawing.
 */
package app.calbevex;

import android.content.Context;

import app.datetime.DateUtils;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Date;

import sk.lorlevia.shmuapp.R;

import com.github.mikephil.charting.utils.ViewPortHandler;

public final class WeekdayLabelFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

  private final Context context;

  private final ViewPortHandler viewPortHandler;

  private long referenceTime;

  public WeekdayLabelFormatter(Context context, ViewPortHandler viewPortHandler) {
    this.context = context;
    this.viewPortHandler = viewPortHandler;
  }

  @Override
  public String getAxisLabel(float value, AxisBase axis) {
    // E.g. reference 0 and value 86400 give 86,400,000 ms, one day after the epoch; fractional
    // seconds are dropped.
    Date date = new Date(referenceTime + (((long) value) * 1000));
    String dayOfWeek = context.getResources()
      .getStringArray(R.array.days_of_week_short)[DateUtils.INSTANCE.getDayOfWeek(date) - 1];
    // The trailing newline leaves an empty second line.
    return dayOfWeek + "\n";
  }

  public final void setReferenceTime(long referenceTime) {
    this.referenceTime = referenceTime;
  }

}
