/*
 * Robolectric tests of AladinRepository.downloadAladinImages against a local served folder and
 * in-memory Room databases. The repository reads a meteogram list for a locality id and downloads
 * each listed image into a file. It stores one row per type string and publishes a LiveData state
 * per type. On success the tests check the stored files and timestamps. On failure they check that
 * a missing list, a missing image or bad JSON returns false, leaves no row for a missing image and
 * still reaches state 2.
 */
package app.repository

import android.os.Looper
import androidx.room.Room
import app.api.ServedFolder
import app.api.stationApi
import app.configuration.PreferenceStore
import calbevex.CalbevexType
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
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
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class AladinRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val served = ServedFolder()
    /**
     * allowMainThreadQueries lets the test query these databases from its own thread without a
     * Room error.
     */
    private val runtimeDb = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
    private val calbevexDb = Room.inMemoryDatabaseBuilder(app, CalbevexDatabase::class.java).allowMainThreadQueries().build()
    private val api = stationApi()
    private val repository = AladinRepository(app, api, OkHttpClient(), PreferenceStore(app), runtimeDb, calbevexDb)
    private val types = arrayOf(CalbevexType.CALBEVEX_ALADIN_3_DAYS, CalbevexType.CALBEVEX_ECMWF_10_DAYS)

    @After
    fun stop() {
        served.close()
        runtimeDb.close()
        calbevexDb.close()
    }

    /**
     * Idles the main looper first so values posted to the LiveData are delivered. It then reads
     * the state under the type's database id and answers whether that state equals 2.
     */
    private fun finished(type: CalbevexType): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        return repository.getCalbevexLiveData(type.dbId).value!!.state == 2
    }

    @Test
    fun meteogramImageIsDownloadedIntoTheCache() = runBlocking {
        served.serve("api/meteograms/101.json", """[{"type":"calbevex","path":"img/101/","fileName":"aladin.png","date":1700000000},
            {"type":"ecmgram","path":"img/101/","fileName":"ecmwf.png","date":1700000000}]""")
        served.serve("img/101/aladin.png", "aladin")
        served.serve("img/101/ecmwf.png", "ecmwf")

        assertTrue(repository.downloadAladinImages(types, 101))

        val row = repository.getCalbevexByType("calbevex")!!
        assertEquals("aladin", File(URI(row.imageUri!!)).readText())
        // The list's date 1700000000 is in seconds; the stored timestamp is that times 1000.
        assertEquals(1_700_000_000_000L, row.aladinTimestamp!!.time)
        assertEquals("ecmwf", File(URI(repository.getCalbevexByType("ecmgram")!!.imageUri!!)).readText())
        assertTrue(finished(CalbevexType.CALBEVEX_ECMWF_10_DAYS))
    }

    @Test
    fun failedListOrImageStoresNothingAndFinishes() = runBlocking {
        assertFalse(repository.downloadAladinImages(types, 101)) // no list: 404
        assertTrue(finished(CalbevexType.CALBEVEX_ALADIN_3_DAYS))

        // The list now names an image path that is not served.
        served.serve("api/meteograms/101.json", """[{"type":"calbevex","path":"img/","fileName":"missing.png","date":1700000000}]""")
        assertFalse(repository.downloadAladinImages(types, 101)) // image 404
        assertNull(repository.getCalbevexByType("calbevex"))

        served.serve("api/meteograms/101.json", "not json")
        assertFalse(repository.downloadAladinImages(types, 101))
        assertTrue(finished(CalbevexType.CALBEVEX_ECMWF_10_DAYS))
    }
}
