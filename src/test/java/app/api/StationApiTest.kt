/*
 * Writes JSON files under the served folder's api paths, calls StationApi's suspend functions
 * inside runBlocking and checks the parsed objects. It then checks that a missing file and
 * malformed JSON both fail. Each test gets its own folder and server.
 */
package app.api

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

/**
 * The loads that the view models make straight through StationApi (text forecast, precipitation,
 * the two histories), against the stand-in server on the base_url port.
 */
@RunWith(RobolectricTestRunner::class)
class StationApiTest {
    private val served = ServedFolder()
    private val api = stationApi()

    @After
    fun stop() {
        // Stops the server and deletes the temp folder, so the next test's server can listen on
        // the same fixed port.
        served.close()
    }

    @Test
    fun textForecastPrecipitationAndHistoriesAreRead() = runBlocking {
        served.serve("api/text-forecast.json", """[{"section_key":"SK","section_name":"Slovensko",
            "section_forecasts":[{"predpoved":"Zamracene","dt_ts":1700000000,"type":"text"}]}]""")
        // The sums arrive as strings, "<0.1" among them, and value2 to value4 are absent; parsing
        // must accept both for the one feature to be read.
        served.serve("api/precipitation.json", """{"type":"FeatureCollection","features":[{"type":"Feature",
            "properties":{"code":"11816","date":1700000000,"value1":"<0.1","value5":"4.2"},
            "geometry":{"type":"Point","coordinates":[17.1,48.2]}}]}""")
        served.serve("api/history/11816.json", """[{"date":1700000000,"temperature":5.5,"precipitation":null,
            "humidity":80,"windSpeed":3.0,"windGust":"7.5","pressure":"1012.0"}]""")
        served.serve("api/precipitation-history/11816.json", """{"station":{"name":"Bratislava"},
            "values":[{"date":1700000000,"value":"<0.1"},{"date":1700003600,"value":"1.5"}]}""")

        val localities = api.fetchLocalities()
        assertEquals(1, localities.size)
        assertEquals("SK", localities[0].key)

        val precipitation = api.fetchPrecipitation()
        assertEquals(1, precipitation.stationData.size)

        val history = api.fetchHistory(11816)
        // The gust arrives as a quoted string and precipitation as null; the gust must come out as
        // 7.5 and precipitation must stay null.
        assertEquals(5.5f, history[0].temperature, 0f)
        assertEquals(7.5f, history[0].windGust!!, 0f)
        assertNull(history[0].precipitation)

        val precipHistory = api.fetchPrecipitationHistory("11816")
        assertEquals("Bratislava", precipHistory.station.name)
        // "<0.1" is expected to read as 0 mm and "1.5" as 1.5, in the order served.
        assertEquals(0f, precipHistory.values[0].value, 0f)
        assertEquals(1.5f, precipHistory.values[1].value, 0f)
    }

    @Test
    fun missingFileAndBadJsonFail() = runBlocking {
        served.serve("api/text-forecast.json", "{not json")
        // history/1.json was never served, so Retrofit throws HttpException with code 404; the
        // text forecast exists but is malformed, so reading it fails.
        val notFound = runCatching { api.fetchHistory(1) }.exceptionOrNull()
        assertTrue(notFound is HttpException && notFound.code() == 404)
        assertTrue(runCatching { api.fetchLocalities() }.isFailure)
    }
}
