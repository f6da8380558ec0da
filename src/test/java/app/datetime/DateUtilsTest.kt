/*
 * Checks that DateUtils.isDaylightAt treats 12:00 tomorrow, in the default time zone, as daylight.
 */
package app.datetime

import java.util.Calendar
import org.junit.Assert.assertTrue
import org.junit.Test

class DateUtilsTest {
    @Test
    fun noonOnAnotherDayIsDaylight() {
        val tomorrowNoon = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
        }
        assertTrue(DateUtils.isDaylightAt(tomorrowNoon))
    }
}
