package app.calbevex;

import android.content.Context;

import app.datetime.DateUtils;

import com.github.mikephil.charting.components.AxisBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import sk.lorlevia.shmuapp.R;

import com.github.mikephil.charting.utils.ViewPortHandler;

public final class WeekdayTimeAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

  private final Context context;

  private final ViewPortHandler viewPortHandler;

  /**
   * Stays 0 until setReferenceTime is called, so axis values are then read as seconds since the
   * epoch.
   */
  private long referenceTime;

  public WeekdayTimeAxisFormatter(Context context, ViewPortHandler viewPortHandler) {
    this.context = context;
    this.viewPortHandler = viewPortHandler;
  }

  @Override
  public String getAxisLabel(float value, AxisBase axis) {
    // The axis value is a whole-second offset from referenceTime, e.g. 3600.9 adds 3,600,000 ms.
    Date date = new Date(referenceTime + (((long) value) * 1000));
    String dayOfWeek = context.getResources()
      .getStringArray(R.array.days_of_week_short)[DateUtils.INSTANCE.getDayOfWeek(date) - 1];
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    float scaleX = viewPortHandler.getScaleX();
    float maxScaleX = viewPortHandler.getMaxScaleX();
    // Zoom as a fraction of the allowed range, e.g. scaleX 2 and maxScaleX 5 give 0.25.
    float t = ((scaleX - 1f) / (maxScaleX - 1f));
    String formattedString = "";

    Objects.requireNonNull(axis);
    // Dense axis, more than 60 entries in axis.mEntries. Zoomed out to t ≤ 0.3 shows no hours, up to 0.6
    // shows every 12 h, beyond that every 6 h. A boundary value takes the first branch that
    // matches.
    if (axis.mEntries.length > 60) {
      int n = 6;
      if (0f <= t && t <= 0.3f) {
        n = 0;
      } else if (0.3f <= t && t <= 0.6f) {
        n = 12;
      }
      if (n != 0 && (hourOfDay % n) == 0) {
        formattedString += new SimpleDateFormat("HH", Locale.US).format(date);
      }
      // The line break is always emitted, so every label has two lines even when both are empty.
      formattedString += "\n";
      if (hourOfDay == 12) {
        // day of week, with day of month when zoomed in, on the second line
        formattedString += t > 0.3f
          ? dayOfWeek + " " + (new SimpleDateFormat("dd.", Locale.US).format(date))
          : dayOfWeek;
      }
    } else {
      // Sparse axis: every 6 h up to t = 0.3, every 2 h beyond.
      int n = 6;
      if (!(0f <= t && t <= 0.3f)) {
        n = 2;
      }
      if ((hourOfDay % n) == 0) {
        formattedString += new SimpleDateFormat("HH", Locale.US).format(date);
      }
      formattedString += "\n";
      if (hourOfDay == 12) {
        // day of week and day of month on the second line
        formattedString += dayOfWeek + " " + (new SimpleDateFormat("dd.", Locale.US).format(date));
      }
    }

    return formattedString;
  }

  public final void setReferenceTime(long referenceTime) {
    this.referenceTime = referenceTime;
  }

}
