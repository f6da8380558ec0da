/*
 * Robolectric tests of RadarRepository against a served radar.json and an in-memory
 * RuntimeDatabase. fetchAndLoadRadar picks frames from the product's newest-first list and
 * downloads each image. When that preference is on, it pairs a frame with a lightning frame of the
 * same time. It then stores one row per picked frame. getRadarMetaData and loadSingleFrame fetch a
 * single frame for the widget. The tests cover success, a missing image, too few frames and bad
 * metadata.
 */
package app.repository

import androidx.room.Room
import app.api.ServedFolder
import app.api.stationApi
import app.configuration.PreferenceStore
import app.radar.RadarProductType
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import java.io.File
import java.net.URI
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RadarRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val served = ServedFolder()
    private val db = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
    private val api = stationApi()
    private val prefs = PreferenceStore(app)
    private val repository = RadarRepository(app, api, OkHttpClient(), db, prefs)

    @After
    fun stop() {
        served.close()
        db.close()
    }

    /**
     * Radar frames are listed newest first, 600 seconds apart; the lightning product has a single
     * frame, at the time of c3.
     */
    private val metadata = """[
        {"dataKey":"data.cappi2km","basePath":"radar/cappi/","frames":[
            {"fileName":"c3.png","time":1700001200},{"fileName":"c2.png","time":1700000600},
            {"fileName":"c1.png","time":1700000000},{"fileName":"c0.png","time":1699999400}]},
        {"dataKey":"data.lightning","basePath":"radar/linet/","frames":[
            {"fileName":"l3.png","time":1700001200}]}]"""

    @Test
    fun framesAreListedDownloadedAndStored() = runBlocking {
        served.serve("api/radar.json", metadata)
        listOf("cappi/c3.png", "cappi/c1.png", "linet/l3.png").forEach { served.serve("radar/$it", it) }

        prefs.setRadarShowLightning(true)
        // Every second frame, two frames: c3 (with its lightning frame) and c1.
        assertTrue(repository.fetchAndLoadRadar(RadarProductType.PRODUCT_CAPPI_2KM, 2, 2))

        // Rows come back newest first, in the order the frames were picked.
        val rows = db.dataDao.getAll()
        assertEquals(listOf("c3.png", "c1.png"), rows.map { it.imageId })
        // Frame time 1700001200 s becomes 1_700_001_200_000 ms.
        assertEquals(Date(1_700_001_200_000L), rows[0].timestamp)
        assertEquals("cappi/c3.png", File(URI(rows[0].imagePath!!)).readText())
        assertEquals("linet/l3.png", File(URI(rows[0].linetImagePath!!)).readText())
        // c1 has no lightning frame at its time 1700000000, so its row gets no lightning id.
        assertNull(rows[1].linetImageId)
    }

    @Test
    fun aFrameThatFailsToDownloadIsNotStoredAndTheUpdateFails() = runBlocking {
        served.serve("api/radar.json", metadata)
        served.serve("radar/cappi/c3.png", "c3") // c1.png is left out, so it answers 404

        // The frame that fails still gets a row, but with no image path, and the last-update time
        // stays 0.
        assertFalse(repository.fetchAndLoadRadar(RadarProductType.PRODUCT_CAPPI_2KM, 2, 2))

        assertEquals(0L, prefs.getRadarLastUpdate())
        val rows = db.dataDao.getAll()
        assertEquals(listOf("c3.png", "c1.png"), rows.map { it.imageId })
        assertNull(rows[1].imagePath)
    }

    @Test
    fun tooFewFramesKeepTheOldOnes() = runBlocking {
        served.serve("api/radar.json", metadata)
        listOf("c3.png", "c2.png").forEach { served.serve("radar/cappi/$it", it) }
        // The expected rows fit a frame count followed by a step. Two frames at step 1 give c3 and
        // c2. Three frames at step 2 would need c3, c1 and a fifth frame the list lacks, so that
        // call fails and the rows of the first call stay.
        assertTrue(repository.fetchAndLoadRadar(RadarProductType.PRODUCT_CAPPI_2KM, 2, 1))
        assertFalse(repository.fetchAndLoadRadar(RadarProductType.PRODUCT_CAPPI_2KM, 3, 2))
        assertEquals(listOf("c3.png", "c2.png"), db.dataDao.getAll().map { it.imageId })
    }

    @Test
    fun widgetFrameAndItsErrors() {
        // getRadarMetaData answers null for both a 404 and unparseable JSON.
        assertNull(repository.getRadarMetaData(RadarProductType.PRODUCT_CAPPI_2KM)) // 404
        served.serve("api/radar.json", "[{")
        assertNull(repository.getRadarMetaData(RadarProductType.PRODUCT_CAPPI_2KM)) // bad JSON

        served.serve("api/radar.json", metadata)
        served.serve("radar/cappi/c3.png", "png")
        val product = repository.getRadarMetaData(RadarProductType.PRODUCT_CAPPI_2KM)
        assertNotNull(product)
        // Only c3.png is served, so the frame loaded is the newest one; its bytes are read back
        // from the returned file URI.
        val frame = repository.loadSingleFrame(product!!)
        assertArrayEquals("png".toByteArray(), File(URI(frame!!.imagePath!!)).readBytes())
    }
}
