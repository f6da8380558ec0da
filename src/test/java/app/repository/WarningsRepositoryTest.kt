/*
 * Robolectric tests of WarningsRepository.updateWarnings against a served warnings file for the BA
 * district and an in-memory database. An update stores the district's warnings sorted by start
 * time. When notifications are enabled and the warnings are new, it posts one notification and
 * marks them as shown. It sets or clears the pending-update flag in PreferenceStore depending on
 * the outcome. The update helper keeps the main looper turning while the repository works on
 * another thread.
 */
package app.repository

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.room.Room
import app.api.ServedFolder
import app.api.stationApi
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
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WarningsRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val served = ServedFolder()
    private val db = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
    private val api = stationApi()
    private val prefs = PreferenceStore(app)
    private val repository = WarningsRepository(app, prefs, db, api)
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications = shadowOf(manager)

    @After
    fun stop() {
        served.close()
        db.close()
    }

    /** updateWarnings hops to the main thread, so it runs on a worker while the main looper turns. */
    private fun update() {
        val worker = Thread { runBlocking { repository.updateWarnings() } }.apply { start() }
        // The main looper is idled every 10 ms while the worker lives, so the repository's work on
        // the main thread can run. The last idle runs anything posted just before the worker
        // ended.
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            worker.join(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Wind starts at 1700003600 and fog at 1700000000, so sorting by start puts fog first.
     */
    private val region = """{"region_popis":"Bratislava","region_id":"1","region_key":"BA","vystrahy":[
        {"jav":{"jav_popis":"Vietor","jav_id":"3","jav_key":"wind"},"javod":1700003600,"javdo":1700010000,"id":"9","stupen":2,"vtext":"Silny vietor"},
        {"jav":{"jav_popis":"Hmla","jav_id":"5","jav_key":"fog"},"javod":1700000000,"javdo":1700007200,"id":"8","stupen":1,"vtext":"Hmla"}]}"""

    @Test
    fun districtWarningsAreStoredAndNewOnesNotifiedOnce() {
        // commit, not apply, so the setting is written synchronously before the update reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.settings_warn_notification_key), true).commit()
        served.serve("api/warnings/BA.json", region) // BA is the default district

        update()

        val stored = db.settingsDao.findByKey("BA")
        assertEquals(listOf("fog", "wind"), stored.warnings!!.map { it.warningId }) // by start time
        // Fog ends at 1700007200 s; the stored stop is 1_700_007_201_000 ms, one second past that.
        assertEquals(Date(1_700_007_201_000L), stored.warnings!![0].timeStop)
        assertTrue(stored.warnings!!.all { it.isNotificationShown })
        // Two new warnings yield a single notification.
        assertEquals(1, notifications.allNotifications.size)
        assertFalse(runBlocking { prefs.getWarningsUpdatePending() })

        manager.cancelAll()
        update()
        assertEquals(0, notifications.allNotifications.size) // same warnings: nothing new
    }

    @Test
    fun failedFetchMarksTheUpdatePending() {
        served.serve("api/warnings/BA.json", "{\"vystrahy\":[{")
        update()
        assertTrue(runBlocking { prefs.getWarningsUpdatePending() })
        assertEquals(ResultStatus.ERROR, repository.warningsLiveData.value!!.status)
    }
}
