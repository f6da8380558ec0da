package app.datetime

import android.content.Context

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import sk.lorlevia.shmuapp.R

object DateUtils {
  /**
   * Enum representing months of the year with their respective sunrise and sunset times.
   */
  private enum class Month(val sunrise: String, val sunset: String) {
    /**
     * Declaration order is relied on because Month.values() is indexed by Calendar.MONTH, so JAN
     * must stay at index 0 and DEC at 11.
     */
    JAN("07:37", "16:25"),
    FEB("06:59", "17:13"),
    MAR("06:04", "17:57"),
    APR("06:01", "19:43"),
    MAY("05:12", "20:25"),
    JUN("04:51", "20:54"),
    JUL("05:07", "20:47"),
    AUG("05:46", "20:05"),
    SEP("06:29", "19:03"),
    OCT("07:11", "18:02"),
    NOV("06:59", "16:13"),
    DEC("07:36", "15:58")
  }

  private fun isBeforeDay(cal1: Calendar?, cal2: Calendar?): Boolean {
    requireNotNull(cal1) { "The dates must not be null" }
    requireNotNull(cal2) { "The dates must not be null" }
    if (cal1[Calendar.ERA] < cal2[Calendar.ERA]) return true
    if (cal1[Calendar.ERA] > cal2[Calendar.ERA]) return false
    // Within one era an earlier year is always before, a later year never is, and the same year
    // falls back to day of year.
    return if (cal1[Calendar.YEAR] < cal2[Calendar.YEAR]) true
    else cal1[Calendar.YEAR] <= cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] < cal2[Calendar.DAY_OF_YEAR]
  }

  private fun isAfterDay(cal1: Calendar?, cal2: Calendar?): Boolean {
    requireNotNull(cal1) { "The dates must not be null" }
    requireNotNull(cal2) { "The dates must not be null" }
    if (cal1[Calendar.ERA] < cal2[Calendar.ERA]) return false
    if (cal1[Calendar.ERA] > cal2[Calendar.ERA]) return true
    // This is the mirror of isBeforeDay. A later year is always after, and the same year compares
    // day of year.
    return if (cal1[Calendar.YEAR] < cal2[Calendar.YEAR]) false
    else cal1[Calendar.YEAR] > cal2[Calendar.YEAR] || cal1[Calendar.DAY_OF_YEAR] > cal2[Calendar.DAY_OF_YEAR]
  }

  private fun isSameDayCalendar(cal1: Calendar?, cal2: Calendar?): Boolean {
    requireNotNull(cal1) { "The dates must not be null" }
    requireNotNull(cal2) { "The dates must not be null" }
    // ERA is compared because YEAR restarts its count in the BC era.
    return (cal1[Calendar.ERA] == cal2[Calendar.ERA]
        && cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR])
  }

  private fun isSameHourCalendar(cal1: Calendar?, cal2: Calendar?): Boolean {
    requireNotNull(cal1) { "The dates must not be null" }
    requireNotNull(cal2) { "The dates must not be null" }
    return (cal1[Calendar.ERA] == cal2[Calendar.ERA]
        && cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
        && cal1[Calendar.HOUR_OF_DAY] == cal2[Calendar.HOUR_OF_DAY])
  }

  /**
   * Returns if provided date is in the next days from today. Today is excluded and the last day
   * (today + days) is included.
   */
  private fun isInNextDaysCalendar(cal: Calendar?, days: Int): Boolean {
    requireNotNull(cal) { "The date must not be null" }

    val today = Calendar.getInstance()

    val todayPlusDays = Calendar.getInstance()
    // add() rolls over year ends, so 3 days from Dec 30 lands on Jan 2.
    todayPlusDays.add(Calendar.DAY_OF_YEAR, days)

    // For example, with days = 3 on a Monday, Tuesday to Thursday match, while Monday and Friday
    // do not.
    return isAfterDay(cal, today) && !isAfterDay(cal, todayPlusDays)
  }

  /**
   * Returns if provided date is in the previous days before today. Both today and the first day
   * (today - days) are excluded.
   */
  private fun isInPreviousDaysCalendar(cal: Calendar?, days: Int): Boolean {
    requireNotNull(cal) { "The date must not be null" }

    val today = Calendar.getInstance()

    val todayPlusDays = Calendar.getInstance()
    todayPlusDays.add(Calendar.DAY_OF_YEAR, -days)

    // For example, with days = 2 only yesterday matches.
    return isBeforeDay(cal, today) && isAfterDay(cal, todayPlusDays)
  }

  /**
   * Returns day of the week which is represented by [Calendar] constants like
   * [Calendar.MONDAY]
   */
  fun getDayOfWeek(date: Date): Int {
    val calendar = Calendar.getInstance()
    calendar.time = date
    return calendar[Calendar.DAY_OF_WEEK]
  }

  /** Formats given duration into a readable string. */
  fun formatDuration(context: Context, durationMilis: Long): String {
    // The conversion truncates, so 90 min gives 1 hour and 59 min gives the zero-hours text. 47 h
    // gives 1 day. A negative duration falls to the day branch, so -5 h gives 0 days.
    val hours = TimeUnit.HOURS.convert(durationMilis, TimeUnit.MILLISECONDS).toInt()

    return when {
      hours == 0 -> context.getString(R.string.time_zero_hours)
      hours in 1..23 -> context.resources.getQuantityString(R.plurals.number_of_hours, hours).format(hours)
      else -> {
        val days = hours / 24
        context.resources.getQuantityString(R.plurals.number_of_days, days).format(days)
      }
    }
  }

  /** Formats given duration between two dates into a readable string. */
  fun formatDurationBetween(
      context: Context,
      fromDateMilis: Long,
      durationMilis: Long
  ): String {
    val hours = TimeUnit.HOURS.convert(durationMilis, TimeUnit.MILLISECONDS).toInt()

    return when {
      hours == 0 -> context.getString(R.string.time_zero_hours)
      hours in 1..23 -> context.resources.getQuantityString(R.plurals.number_of_hours, hours).format(hours)
      else -> {
        val fromDate = Calendar.getInstance()
        fromDate.time = Date(fromDateMilis)
        // Only HOUR_OF_DAY is reset, and minutes are kept at both ends. For example, 22:30 plus 26
        // h gives 00:30 two days later, and both moved to hour 0 are 48 h apart, so 2 days.
        fromDate[Calendar.HOUR_OF_DAY] = 0
        val toDate = Calendar.getInstance()
        toDate.time = Date(fromDateMilis + durationMilis)
        toDate[Calendar.HOUR_OF_DAY] = 0
        val diffMilis = toDate.timeInMillis - fromDate.timeInMillis
        val days =
            TimeUnit.MILLISECONDS.toDays(diffMilis).toInt()

        context.resources.getQuantityString(R.plurals.number_of_days, days).format(days)
      }
    }
  }

  /** Gets current timestamp in milliseconds. */
  val nowMillis: Long
    get() = System.currentTimeMillis()

  /** Returns the daylight saving offset in hours plus one hour. */
  fun getTimeZoneOffsetHours(): Int {
    val calendar = Calendar.getInstance()
    // DST_OFFSET is in milliseconds, so 3 600 000 gives 1 and the method returns 2; without DST it
    // returns 1.
    return TimeUnit.HOURS.convert(
        calendar[Calendar.DST_OFFSET].toLong(), TimeUnit.MILLISECONDS)
        .toInt() + 1
  }

  /**
   * Returns if time of day is between 7am and 8pm. 7am is included and 8pm is not included.
   */
  fun isDaytime(): Boolean {
    val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]

    // The range 7..19 covers 19:59 but not 20:00.
    return hour in 7..19
  }

  /**
   * Returns if current moment is within daylight hours. Twilight phase is excluded so the exact
   * definition is between sunrise and sunset.
   */
  fun isDaylightNow(): Boolean {
    return isDaylightAt(Calendar.getInstance())
  }

  /**
   * Returns if provided moment is within daylight hours. Twilight phase is excluded so the exact
   * definition is between sunrise and sunset.
   */
  fun isDaylightAt(now: Calendar): Boolean {
    val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.US)

    // Calendar.MONTH is 0-based, which matches the enum ordinal.
    val month = Month.values()[now[Calendar.MONTH]]

    try {
      // Only hour and minute come from the parsed time; date, seconds and milliseconds are those
      // of the given moment.
      val startTime: Calendar = now.clone() as Calendar
      val timeStart: Calendar = Calendar.getInstance()
      timeStart.time = dateFormat.parse(month.sunrise)!!
      startTime[Calendar.HOUR_OF_DAY] = timeStart[Calendar.HOUR_OF_DAY]
      startTime[Calendar.MINUTE] = timeStart[Calendar.MINUTE]

      val endTime: Calendar = now.clone() as Calendar
      val timeEnd: Calendar = Calendar.getInstance()
      timeEnd.time = dateFormat.parse(month.sunset)!!
      endTime[Calendar.HOUR_OF_DAY] = timeEnd[Calendar.HOUR_OF_DAY]
      endTime[Calendar.MINUTE] = timeEnd[Calendar.MINUTE]

      // Both ends are strict, so a moment exactly at sunrise or sunset counts as not daylight.
      return now.after(startTime) && now.before(endTime)
    } catch (e: ParseException) {
      // This is reached only if a table entry stops matching HH:mm.
      throw IllegalStateException()
    }
  }

  /** Returns if both dates fall on the same day. */
  fun isSameDay(date: Date?, otherDate: Date?): Boolean {
    requireNotNull(date) { "The dates must not be null" }
    requireNotNull(otherDate) { "The dates must not be null" }

    val cal = Calendar.getInstance()
    cal.time = date

    val otherCal = Calendar.getInstance()
    otherCal.time = otherDate

    return isSameDayCalendar(cal, otherCal)
  }

  /** Returns if both dates fall on the same hour of the same day. */
  fun isSameHour(date: Date?, otherDate: Date?): Boolean {
    requireNotNull(date) { "The dates must not be null" }
    requireNotNull(otherDate) { "The dates must not be null" }

    val cal = Calendar.getInstance()
    cal.time = date

    val otherCal = Calendar.getInstance()
    otherCal.time = otherDate

    return isSameHourCalendar(cal, otherCal)
  }

  /** Determines if given date is today related to now. */
  fun isToday(date: Date): Boolean {
    return isSameDay(date, Calendar.getInstance().time)
  }

  /** Determines if given date shifted one day back falls on today. */
  fun isTomorrow(date: Date): Boolean {
    return isSameDay(Date(date.time - TimeUnit.DAYS.toMillis(1)), Calendar.getInstance().time)
  }

  /** Returns if provided date is in the next days from today. */
  fun isInNextDays(date: Date?, days: Int): Boolean {
    requireNotNull(date) { "The date must not be null" }
    val cal = Calendar.getInstance()
    cal.time = date
    return isInNextDaysCalendar(cal, days)
  }

  /** Returns if provided date is in the previous days from today. */
  fun isInPreviousDays(date: Date?, days: Int): Boolean {
    requireNotNull(date) { "The date must not be null" }
    val cal = Calendar.getInstance()
    cal.time = date
    return isInPreviousDaysCalendar(cal, days)
  }

  /** Determines if given date shifted one day forward falls on today. */
  fun isYesterday(date: Date): Boolean {
    return isSameDay(Date(date.time + TimeUnit.DAYS.toMillis(1)), Calendar.getInstance().time)
  }

  /**
   * Copies all fields of input time except zone and daylight saving offsets into a calendar of
   * provided time zone.
   */
  fun convertToZone(inputTime: Calendar, timeZone: TimeZone): Calendar {
    val result = Calendar.getInstance(timeZone)

    // Wall-clock fields keep their values while the zone changes, so 10:00 stays 10:00 in the
    // target zone, which is a different instant.
    for (i in 0 until Calendar.FIELD_COUNT) {
      if (i != Calendar.ZONE_OFFSET && i != Calendar.DST_OFFSET) result[i] = inputTime[i]
    }

    return result.clone() as Calendar
  }
}
