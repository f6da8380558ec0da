/*
 * Robolectric tests of PreferenceStore on the application's own preferences, with each test body
 * run inside runBlocking. They check that the radar defaults match values of the radar enums. They
 * check that the current-weather time and the last-update time read back as one stored value. They
 * check that the last warning location is rounded to four decimals and can be removed.
 */
package app.configuration

import app.geo.model.GeoPoint
import app.radar.FrameDuration
import app.radar.FrameInterval
import app.radar.FrameIntervalLabel
import app.radar.RadarProductType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    private val prefs = PreferenceStore(RuntimeEnvironment.getApplication())

    @Test
    fun radarDefaultsAreValuesTheRadarScreenKnows() = runBlocking {
        val framesCount = prefs.getRadarFramesCount()
        val interval = prefs.getRadarFrameInterval()
        val productType = prefs.getRadarProductType()
        // Each default is checked against the matching enum field, so a default that no enum entry
        // carries fails here.
        assertTrue(FrameInterval.values().any { it.hours == framesCount })
        assertTrue(FrameIntervalLabel.values().any { it.steps == interval })
        assertEquals(FrameDuration.FRAME_DURATION_500.durationMs, prefs.getRadarFrameDuration())
        assertTrue(RadarProductType.values().any { it.dataKey == productType })
    }

    @Test
    fun currentWeatherTimeIsTheStoredLastUpdate() = runBlocking {
        // Writing through one setter and reading through the other, in both directions, shows both
        // names share the same value.
        prefs.setCurrentWeatherLastUpdate(1_700_000_000_000L)
        assertEquals(1_700_000_000_000L, prefs.getCurrentWeatherTime())
        prefs.setCurrentWeatherTime(0L)
        assertEquals(0L, prefs.getCurrentWeatherLastUpdate())
    }

    @Test
    fun lastWarnLocationKeepsFourDecimalsAndCanBeCleared() = runBlocking {
        prefs.setLastWarnLocation(GeoPoint(48.156789, 17.105))
        // 48.156789 rounds to 48.1568; 17.105 has fewer than four decimals and comes back
        // unchanged.
        assertEquals(GeoPoint(48.1568, 17.105), prefs.getLastWarnLocation())
        prefs.setLastWarnLocation(null)
        assertNull(prefs.getLastWarnLocation())
    }
}
