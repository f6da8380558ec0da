/*
 * Tests the application's start-up. Each test takes collectionEnabled turning true as the end of
 * setup and idles the main looper for up to 30 seconds. A restart is a second application object
 * given the first one's base context by reflection and then onCreate, so it sees the files the
 * first left. The tests compare the stored localities with the bundled list, check the night mode
 * applied from the stored theme, and check the import of a custom points file.
 */
package sk.lorlevia.shmuapp

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.configuration.PreferenceStore
import app.datetime.LocationLoader
import app.geo.model.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import sk.lorlevia.shmuapp.model.AppThemeMode
import sk.lorlevia.shmuapp.viewmodel.MainViewModel
import sk.lorlevia.shmuapp.viewmodel.RadarViewModel
import viewmodel.DefaultViewModelFactories

@RunWith(RobolectricTestRunner::class)
class IstrocodeApplicationTest {

    @Test
    fun setupRunsToTheEndAndAppliesTheChosenThemeOnTheNextStart() {
        // The application the manifest names, started by Robolectric with its component.
        val app = RuntimeEnvironment.getApplication() as IstrocodeApplication
        awaitSetup(app)

        // Setup must store every bundled locality; both sides are sorted ids, so order does not
        // matter.
        val bundled = LocationLoader.INSTANCE.loadLocations(app).map { it.locId }.sorted()
        assertTrue(bundled.isNotEmpty())
        val stored = storedLocalities(app)
        assertEquals(bundled, stored)

        // The next start reads the theme mode chosen in the settings.
        runBlocking { PreferenceStore(app).setAppThemeMode(AppThemeMode.DARK.name) }
        val next = IstrocodeApplication()
        ReflectionHelpers.callInstanceMethod<Any>(
            next, "attachBaseContext", ClassParameter.from(Context::class.java, app.baseContext),
        )
        next.onCreate()
        awaitSetup(next)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A second setup leaves the stored localities as they were, neither duplicated nor lost.
        assertEquals(stored, storedLocalities(next))
    }

    @Test
    fun theComponentBuildsTheViewModelsWithTheirDependencies() {
        val app = RuntimeEnvironment.getApplication() as IstrocodeApplication
        // This fallback throws for every class, so if the component handed creation to it the
        // asserts below would fail.
        val unknown = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                throw IllegalArgumentException(modelClass.name)
        }
        val factory = (app.generatedComponent() as DefaultViewModelFactories.ViewModelFactoryEntryPoint)
            .viewModelFactory(unknown)
        assertTrue(factory.create(MainViewModel::class.java, CreationExtras.Empty) is MainViewModel)
        assertTrue(factory.create(RadarViewModel::class.java, CreationExtras.Empty) is RadarViewModel)
        awaitSetup(app)
    }

    @Test
    fun aShortLineInTheCustomPointsFileIsSkippedAndTheRestImported() {
        val app = RuntimeEnvironment.getApplication() as IstrocodeApplication
        awaitSetup(app)
        app.openFileOutput("customPoints.csv", Context.MODE_PRIVATE).use {
            // The leading empty line is the short line that must be skipped, while Home with its
            // two coordinates is imported.
            it.write("\nHome;48.15;17.11\n".toByteArray())
        }
        val next = IstrocodeApplication()
        ReflectionHelpers.callInstanceMethod<Any>(
            next, "attachBaseContext", ClassParameter.from(Context::class.java, app.baseContext),
        )
        next.onCreate()
        awaitSetup(next)

        val points = next.userStoreDatabase.getUserLocationDao().observeAll()
        // An observer keeps the LiveData active so Room runs its query; the loop idles until a
        // value arrives or 30 seconds pass.
        points.observeForever { }
        val deadline = System.currentTimeMillis() + 30_000
        while (points.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Home" to GeoPoint(48.15, 17.11)), points.value!!.map { it.name to it.location })
        // The import also removes customPoints.csv from the app's files.
        assertFalse(app.fileList().contains("customPoints.csv"))
    }

    // Room refuses the main thread.
    private fun storedLocalities(app: IstrocodeApplication): List<Int> = runBlocking(Dispatchers.IO) {
        app.calbevexDatabase.getCalbevexDao().getAll().map { it.locId }.sorted()
    }

    private fun awaitSetup(app: IstrocodeApplication) {
        val deadline = System.currentTimeMillis() + 30_000
        // check fails the test with its message once 30 seconds pass without collectionEnabled
        // turning true.
        while (app.collectionEnabled.value != true) {
            check(System.currentTimeMillis() < deadline) { "application setup did not finish" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
