/*
 * Seeds an in-memory RuntimeDatabase with three stations and their readings, then builds
 * CurrentWeatherViewModel over a StationRepository. It checks that setSortMode reorders the
 * station names in weatherData: by temperature with the warmest first, then alphabetically.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.room.Room
import app.configuration.PreferenceStore
import app.geo.model.GeoPoint
import app.repository.StationRepository
import app.weather.model.SortMode
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherData
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CurrentWeatherViewModelTest {
    /**
     * Only station and temperature vary; temperatureB repeats temperature and the timestamp is
     * now.
     */
    private fun weather(stationId: String, temperature: Float) = CurrentWeatherData(
        stationId = stationId, timestamp = Date(), temperature = temperature, windDirection = "J",
        windSpeed = 2, precipitation = 0f, pressure = null, temperatureB = temperature, humidity = 50f,
        fx = null, fm = null, synopN = null, synopWw = null, icon = null,
    )

    @Test
    fun sortModesOrderTheStations() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceStore(app)
        runBlocking { prefs.setCurrentWeatherLastUpdate(System.currentTimeMillis()) }
        val db = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
        db.entryDao.insertStations(listOf(
            CurrentWeatherStation(stationId = "1", stationName = "Poprad", location = GeoPoint(49.06, 20.30)),
            CurrentWeatherStation(stationId = "2", stationName = "Bratislava", location = GeoPoint(48.15, 17.10)),
            CurrentWeatherStation(stationId = "3", stationName = "Kosice", location = GeoPoint(48.70, 21.25)),
        ))
        // Temperatures 15, 12 and 3 give Kosice, Bratislava, Poprad, and by name it is Bratislava,
        // Kosice, Poprad; neither equals the insertion order Poprad, Bratislava, Kosice, so each
        // wait below passes only after a re-sort.
        db.entryDao.insertWeatherData(listOf(weather("1", 3f), weather("2", 12f), weather("3", 15f)))

        val viewModel = CurrentWeatherViewModel(app, prefs, StationRepository(unusedStationApi(), prefs, db))
        // An active observer is needed for the LiveData to compute and hold a value.
        viewModel.weatherData.observeForever { }
        val names = { viewModel.weatherData.value?.data?.items?.map { it.stationName } }
        waitFor("stations loaded") { names()?.size == 3 }

        viewModel.setSortMode(SortMode.TEMPERATURE)
        // The message's template is evaluated when waitFor is called, so a failure reports the
        // names from before the wait.
        waitFor("warmest first: ${names()}") { names() == listOf("Kosice", "Bratislava", "Poprad") }
        viewModel.setSortMode(SortMode.ALPHABET)
        waitFor("by name: ${names()}") { names() == listOf("Bratislava", "Kosice", "Poprad") }
        db.close()
    }
}
