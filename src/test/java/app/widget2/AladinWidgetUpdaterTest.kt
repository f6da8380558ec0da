package app.widget2

import android.graphics.BitmapFactory
import androidx.room.Room
import app.api.StationApi
import app.configuration.PreferenceStore
import app.datetime.ResultCode
import images.WidgetImages
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.entity.AladinData
import stubs.server.WeatherServiceStub
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AladinWidgetUpdaterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = Files.createTempDirectory("meteogram").toFile()
    private val server = WeatherServiceStub(dir.toPath(), 8321)
    private val calbevexDb = Room.inMemoryDatabaseBuilder(app, CalbevexDatabase::class.java).allowMainThreadQueries().build()
    private val api = Retrofit.Builder().baseUrl(app.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create()).build().create(StationApi::class.java)
    private val prefs = PreferenceStore(app)

    // A widget set to the 3-day meteogram of locality 42, showing temperature and pressure.
    private val widget = AladinData().apply {
        widgetId = 7; localityId = 42; calbevexType = "calbevex"; isClosestLocality = false
        isTemperature = true; isPressure = true
    }

    @After
    fun stop() {
        server.close()
        calbevexDb.close()
        dir.deleteRecursively()
    }

    private fun serve(path: String, bytes: ByteArray) =
        File(dir, path).apply { parentFile!!.mkdirs() }.writeBytes(bytes)

    private fun update() = runBlocking {
        AladinWidgetUpdater(app, api, OkHttpClient(), calbevexDb, prefs, widget).downloadWidgetImage()
    }

    @Test
    fun theChosenBandsOfTheServedMeteogramAreStoredAsTheWidgetImage() {
        serve("api/meteograms/42.json", """[{"type":"ecmgram","path":"img/","fileName":"e42.png","date":1700000000},
            {"type":"calbevex","path":"img/","fileName":"m42.png","date":1700000000}]""".toByteArray())
        serve("img/m42.png", ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray())

        assertEquals(ResultCode.RESULT_OK, update())

        val bytes = WidgetImages.imageFile(app, "calbevex").readBytes()
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Two of the six 150 px bands.
        assertEquals(300, image.height)
    }

    @Test
    fun aMissingMeteogramFailsWithoutAnImage() {
        serve("api/meteograms/42.json", """[{"type":"calbevex","path":"img/","fileName":"gone.png","date":1700000000}]""".toByteArray())

        assertEquals(ResultCode.RESULT_FAILED, update())
        assertFalse(WidgetImages.imageFile(app, "calbevex").exists())
    }
}
