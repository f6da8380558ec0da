package app.calbevex;

import android.content.Context;

import app.datetime.DateUtils;

import i3.a_2;

import java.util.Date;

import sk.lorlevia.shmuapp.R;

import t3.h_2;

public final class WeekdayLabelFormatter extends k3.e_2 {

  private final Context context;

  private final h_2 viewPortHandler;

  private long referenceTime;

  public WeekdayLabelFormatter(Context context, h_2 viewPortHandler) {
    this.context = context;
    this.viewPortHandler = viewPortHandler;
  }

  @Override
  public String a(float value, a_2 axis) {
    // Same offset rule as the time axis: value in seconds after referenceTime.
    Date date = new Date(referenceTime + (((long) value) * 1000));
    String dayOfWeek = context.getResources()
      .getStringArray(R.array.days_of_week_short)[DateUtils.instance.getDayOfWeek(date) - 1];
    // The trailing line break keeps the two-line label form, with an empty second line.
    return dayOfWeek + "\n";
  }

  public final void setReferenceTime(long referenceTime) {
    this.referenceTime = referenceTime;
  }

}
