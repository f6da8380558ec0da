/*
 * Runs the widget updater for one widget at locality 42 with two data bands chosen. It uses a
 * served folder, an in-memory Room database and the preference store. Of the two listed meteograms
 * only the calbevex one is served, so success shows the updater fetched the entry matching the
 * widget's type. It cut that image and stored it through WidgetImages. A listed file that is not
 * served must give RESULT_FAILED and leave no image file.
 */
package app.widget2

import android.graphics.BitmapFactory
import androidx.room.Room
import app.api.ServedFolder
import app.api.stationApi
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
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.entity.AladinData
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AladinWidgetUpdaterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val served = ServedFolder()
    /**
     * Robolectric runs the test on the main thread, so main-thread queries must be allowed for the
     * updater called inside runBlocking.
     */
    private val calbevexDb = Room.inMemoryDatabaseBuilder(app, CalbevexDatabase::class.java).allowMainThreadQueries().build()
    private val api = stationApi()
    private val prefs = PreferenceStore(app)

    // A widget set to the 3-day meteogram of locality 42, showing temperature and pressure.
    private val widget = AladinData().apply {
        widgetId = 7; localityId = 42; calbevexType = "calbevex"; isClosestLocality = false
        isTemperature = true; isPressure = true
    }

    @After
    fun stop() {
        served.close()
        calbevexDb.close()
    }

    private fun update() = runBlocking {
        AladinWidgetUpdater(app, api, OkHttpClient(), calbevexDb, prefs, widget).downloadWidgetImage()
    }

    @Test
    fun theChosenBandsOfTheServedMeteogramAreStoredAsTheWidgetImage() {
        served.serve("api/meteograms/42.json", """[{"type":"ecmgram","path":"img/","fileName":"e42.png","date":1700000000},
            {"type":"calbevex","path":"img/","fileName":"m42.png","date":1700000000}]""".toByteArray())
        // A blank 600 by 900 PNG written with ImageIO gives a real decodable file of known height.
        served.serve("img/m42.png", ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray())

        assertEquals(ResultCode.RESULT_OK, update())

        // Decoding the stored bytes shows the file is a valid image; only its height is checked.
        val bytes = WidgetImages.imageFile(app, "calbevex").readBytes()
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Two of the six 150 px bands.
        assertEquals(300, image.height)
    }

    @Test
    fun aMissingMeteogramFailsWithoutAnImage() {
        served.serve("api/meteograms/42.json", """[{"type":"calbevex","path":"img/","fileName":"gone.png","date":1700000000}]""".toByteArray())

        assertEquals(ResultCode.RESULT_FAILED, update())
        assertFalse(WidgetImages.imageFile(app, "calbevex").exists())
    }
}
