package app.repository

import android.os.Looper
import androidx.room.Room
import app.api.StationApi
import app.configuration.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resource.ResultStatus
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import stubs.server.WeatherServiceStub
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class StationRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = Files.createTempDirectory("stations").toFile()
    private val server = WeatherServiceStub(dir.toPath(), 8321)
    private val db = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
    private val api = Retrofit.Builder().baseUrl(app.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create()).build().create(StationApi::class.java)
    private val repository = StationRepository(api, PreferenceStore(app), db)

    @After
    fun stop() {
        server.close()
        db.close()
        dir.deleteRecursively()
    }

    private fun serve(path: String, text: String) =
        File(dir, path).apply { parentFile!!.mkdirs() }.writeText(text)

    @Test
    fun stationsAndCurrentWeatherGoIntoTheDatabase() = runBlocking {
        serve("api/stations.json", """[{"id":"11816","name":"Bratislava","latitude":48.17,"longitude":17.1}]""")
        serve("api/current-weather.json", """[{"stationId":"11816","timestamp":1700000000,"temperature":5.5,
            "windDirection":"JZ","windSpeed":3,"precipitation":0.2,"pressure":"1012.3","temperatureB":4.0,
            "humidity":80,"fx":null,"fm":null,"synopN":null,"synopWw":null,"icon":2}]""")

        assertTrue(repository.loadStations())

        val station = db.entryDao.getStations().single()
        assertEquals("Bratislava", station.stationName)
        assertEquals(17.1, station.location.longitude, 1e-9)
        val weather = db.entryDao.getWeatherData().single()
        assertEquals("11816", weather.stationId)
        assertEquals(1012.3f, weather.pressure!!, 1e-3f)
    }

    @Test
    fun badAnswerKeepsTheStationsAndReportsTheError() = runBlocking {
        assertFalse(repository.loadStations()) // nothing served: 404
        assertTrue(db.entryDao.getStations().isEmpty())

        serve("api/stations.json", """[{"id":"11816","name":"Bratislava","latitude":48.17,"longitude":17.1}]""")
        serve("api/current-weather.json", "[{\"stationId\":")
        assertFalse(repository.loadStations())
        assertEquals(1, db.entryDao.getStations().size)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultStatus.ERROR, repository.getStations().value!!.status)
    }
}
