/*
 * Robolectric tests of StationRepository.loadStations, which fetches the station list and the
 * current weather, writes both into an in-memory RuntimeDatabase and returns whether that worked.
 * getStations gives a LiveData carrying a status and a WeatherSnapshot. The tests check the stored
 * rows. They check that a failure returns false and reports ERROR without losing stored stations.
 * They also check what is shown when the weather names no known station.
 */
package app.repository

import android.os.Looper
import androidx.room.Room
import app.api.ServedFolder
import app.api.stationApi
import app.configuration.PreferenceStore
import app.ui.waitFor
import app.weather.model.WeatherSnapshot
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resource.Resource
import resource.ResultStatus
import sk.lorlevia.shmuapp.db.RuntimeDatabase

@RunWith(RobolectricTestRunner::class)
class StationRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val served = ServedFolder()
    private val db = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
    private val api = stationApi()
    private val repository = StationRepository(api, PreferenceStore(app), db)

    @After
    fun stop() {
        served.close()
        db.close()
    }

    @Test
    fun stationsAndCurrentWeatherGoIntoTheDatabase() = runBlocking {
        served.serve("api/stations.json", """[{"id":"11816","name":"Bratislava","latitude":48.17,"longitude":17.1}]""")
        served.serve("api/current-weather.json", """[{"stationId":"11816","timestamp":1700000000,"temperature":5.5,
            "windDirection":"JZ","windSpeed":3,"precipitation":0.2,"pressure":"1012.3","temperatureB":4.0,
            "humidity":80,"fx":null,"fm":null,"synopN":null,"synopWw":null,"icon":2}]""")

        assertTrue(repository.loadStations())

        val station = db.entryDao.getStations().single()
        assertEquals("Bratislava", station.stationName)
        assertEquals(17.1, station.location.longitude, 1e-9)
        val weather = db.entryDao.getWeatherData().single()
        assertEquals("11816", weather.stationId)
        // Pressure arrives as the string "1012.3" and is stored as a float.
        assertEquals(1012.3f, weather.pressure!!, 1e-3f)
    }

    @Test
    fun badAnswerKeepsTheStationsAndReportsTheError() = runBlocking {
        // With nothing served, the call returns false and stores no station.
        assertFalse(repository.loadStations()) // nothing served: 404
        assertTrue(db.entryDao.getStations().isEmpty())

        served.serve("api/stations.json", """[{"id":"11816","name":"Bratislava","latitude":48.17,"longitude":17.1}]""")
        served.serve("api/current-weather.json", "[{\"stationId\":")
        // The stations parse but the weather JSON is cut off; the call fails, yet the station row
        // already written stays.
        assertFalse(repository.loadStations())
        assertEquals(1, db.entryDao.getStations().size)

        // Idling the main looper delivers the posted ERROR value before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultStatus.ERROR, repository.getStations().value!!.status)
    }

    @Test
    fun weatherForNoKnownStationShowsAnEmptySnapshot() = runBlocking {
        served.serve("api/stations.json", """[{"id":"11816","name":"Bratislava","latitude":48.17,"longitude":17.1}]""")
        // The weather is for station 11903, which the station list lacks.
        served.serve("api/current-weather.json", """[{"stationId":"11903","timestamp":1700000000,"temperature":5.5,
            "windDirection":"JZ","windSpeed":3,"precipitation":0.2,"pressure":"1012.3","temperatureB":4.0,
            "humidity":80,"fx":null,"fm":null,"synopN":null,"synopWw":null,"icon":2}]""")
        assertTrue(repository.loadStations())

        val seen = mutableListOf<Resource<WeatherSnapshot>>()
        // observeForever keeps the LiveData active without a lifecycle owner, and each value it
        // emits lands in the list.
        repository.getStations().observeForever { seen.add(it) }
        waitFor("stations shown") { seen.isNotEmpty() }

        assertEquals(ResultStatus.SUCCESS, seen.last().status)
        // The expected result is SUCCESS with null data: no snapshot for an unknown station, but
        // no error either.
        assertNull(seen.last().data)
    }
}
