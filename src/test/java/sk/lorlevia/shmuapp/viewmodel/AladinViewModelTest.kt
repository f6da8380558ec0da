/*
 * Builds AladinViewModel against in-memory Room databases and prefs with auto location on and last
 * locality 1, then drives the main looper by hand. Once refresh(true) has queued a delayed task,
 * the test reactivates closestLocation and advances the clock three seconds. It expects
 * loadingState to be set when that task runs.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.Manifest
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.room.Room
import app.configuration.PreferenceStore
import app.location.model.LocationResult
import app.repository.AladinRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import trial.TrialManager

@RunWith(RobolectricTestRunner::class)
class AladinViewModelTest {
    @Test
    fun aLocationResultWithoutAFixLeavesTheRefreshToItsTimeout() {
        val app = RuntimeEnvironment.getApplication()
        // Granted on the shadow application, so permission checks made through this context
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val prefs = PreferenceStore(app)
        runBlocking {
            prefs.writeBoolean(app.getString(R.string.calbevex_auto_location_key), true)
            prefs.setAladinLastLocality(1)
        }
        val calbevexDb = Room.inMemoryDatabaseBuilder(app, CalbevexDatabase::class.java).allowMainThreadQueries().build()
        val runtimeDb = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
        // Id 1 matches the last locality stored above.
        calbevexDb.calbevexDao.insertAll(listOf(locality(1, "Bratislava")))
        val repository = AladinRepository(app, unusedStationApi(), OkHttpClient(), prefs, runtimeDb, calbevexDb)
        val viewModel = AladinViewModel(app, prefs, repository, TrialManager(prefs))
        // Without Play services each activation of the location source gives a result without a fix.
        val observer = Observer<LocationResult> { }
        viewModel.closestLocation.observeForever(observer)
        waitFor("locality loaded") { viewModel.lastLocation.value != null }

        viewModel.refresh(true)
        // Robolectric reports Duration.ZERO when nothing is scheduled, so this waits until refresh
        // has queued a delayed task on the paused main looper.
        waitFor("location timer started") { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != Duration.ZERO }
        // Dropping and re-adding the only observer makes closestLocation inactive and then active
        // again, a second activation while that task is still pending.
        viewModel.closestLocation.removeObserver(observer)
        viewModel.closestLocation.observeForever(observer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // No meteogram is stored, so the timeout's age check starts an update (here failing: nothing serves it).
        waitFor("update after the timeout") { viewModel.loadingState.value != null }
        calbevexDb.close()
        runtimeDb.close()
    }
}
