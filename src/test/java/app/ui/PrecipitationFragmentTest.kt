/*
 * Drives the precipitation map screen against the stub folder. Each test instance serves the
 * folder, starts MainActivity on this screen and takes its map before the test body runs, so the
 * order of the fields matters. Bratislava, found by its snippet 11816, is the station every check
 * reads. The tests switch the period spinner, follow an info window to the history bars, check
 * when stored sums are reused, and add and remove an own point through the dialogs the fragment
 * shows.
 */
package app.ui

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.ServedFolder
import app.configuration.PreferenceStore
import app.map.PrecipitationMapRenderer
import app.map.WeatherStationItem
import com.github.mikephil.charting.charts.BarChart
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.ui.IconGenerator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.PrecipitationHistoryActivity
import sk.lorlevia.shmuapp.viewmodel.PrecipitationViewModel
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrecipitationFragmentTest {
    // The sample data: Bratislava's sums of 1, 3, 6, 12 and 24 hours are <0.1, 0.4, 1.2, 2.0 and 4.2 mm.
    private val served = ServedFolder(File("stubs/data"))
    /**
     * Declared after served, so the folder already answers when the screen first loads.
     */
    private val activity = startOn(NavigationItem.PRECIP_FRAGMENT)
    private val fragment = shown(activity.get()) as PrecipitationFragment
    private val map = fragment.googleMap()

    @After
    fun stop() {
        served.close()
    }

    /** Bratislava's value on the map. */
    private fun shown() = (map.onCameraIdleListener as ClusterManager<*>).items
        .map { it as WeatherStationItem }.firstOrNull { it.snippet == "11816" }?.value?.toFloat()

    @Test
    fun eachPeriodOfTheSpinnerShowsItsSums() {
        val spinner = activity.get().supportActionBar!!.customView as Spinner
        // The index is the spinner position, in the order of the sums listed above; the <0.1 mm
        // hour reads as 0.
        listOf(0f, 0.4f, 1.2f, 2f, 4.2f).forEachIndexed { period, sum ->
            spinner.setSelection(period, false)
            // Bratislava's map item changes once the sums for the new period have loaded.
            idleUntil { shown() == sum }
        }
        // The last period's sum is the text of the station's marker icon.
        val clusters = map.onCameraIdleListener as ClusterManager<*>
        val renderer = clusters.renderer as PrecipitationMapRenderer
        // Rendering Bratislava's item by hand fills the renderer's icon generator with its text.
        renderer.onBeforeClusterItemRendered(clusters.items.map { it as WeatherStationItem }.first { it.snippet == "11816" }, MarkerOptions())
        // iconGenerator is private in the renderer, so reflection reads it; the last spinner
        // position, 24 hours, gives 4.2.
        val icons = PrecipitationMapRenderer::class.java.getDeclaredField("iconGenerator").apply { isAccessible = true }
        assertEquals("4.2", (icons.get(renderer) as IconGenerator).text)
    }

    @Test
    fun aStationsInfoWindowOpensItsHistoryBars() {
        idleUntil { map.markers.any { it.snippet == "11816" } }
        // Calling the info-window listener takes the place of a tap on Bratislava's window.
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.first { it.snippet == "11816" })
        val intent = shadowOf(activity.get()).nextStartedActivity
        val history = Robolectric.buildActivity(PrecipitationHistoryActivity::class.java, intent).setup().get()
        val chart = history.requireViewById<BarChart>(R.id.chart)
        idleUntil { chart.data != null }
        // One bar a day at its hour since the epoch.
        val bars = chart.data.dataSets.single().values
        // Consecutive x values differ by 24, which is one day counted in hours.
        assertEquals(listOf(490472f, 490496f, 490520f), bars.map { it.x })
        assertEquals(listOf(0f, 1.5f, 4.2f), bars.map { it.y })
        assertEquals("Bratislava - letisko", history.requireViewById<TextView>(R.id.locality_text).text)
    }

    @Test
    fun theSumsOfThisHourAreReusedAndOlderOnesFetchedAgain() {
        // The 24-hour sum of 4.2 must show before the served file is changed.
        idleUntil { shown() == 4.2f }
        val json = File(served.dir, "api/precipitation.json")
        // Rewrites the served file, so a new download reads 9.9 where 4.2 stood.
        json.writeText(json.readText().replace("4.2", "9.9"))
        val values = mutableListOf<Float?>()
        ViewModelProvider(fragment)[PrecipitationViewModel::class.java].getPrecipitation()
            .observeForever { values += it!!.stationData.first().properties.value5 }
        // Pausing and resuming makes the screen ask for its data again.
        activity.pause().resume()
        idleUntil { values.size == 2 }
        // Still 4.2, because the last update lies within this hour, so the stored sums are used
        // and the changed file is not read.
        assertEquals(4.2f, values[1])

        // Moves the last update 3,600,000 ms, one hour, into the past.
        runBlocking { PreferenceStore(fragment.requireActivity().application).setPrecipitationLastUpdate(System.currentTimeMillis() - 3_600_000) }
        activity.pause().resume()
        idleUntil { values.size == 3 }
        // This time the changed file is fetched and 9.9 arrives.
        assertEquals(9.9f, values[2])
    }

    @Test
    fun aLongPressAddsAnOwnPointAndItsInfoWindowRemovesIt() {
        // A long press at these coordinates opens the add_location dialog.
        map.onMapLongClickListener.onMapLongClick(LatLng(48.7, 19.1))
        val add = fragment.dialog("add_location")
        // The dialog's custom panel holds a frame whose first child is the name field.
        val frame = add.requireViewById<ViewGroup>(androidx.appcompat.R.id.custom).getChildAt(0) as ViewGroup
        (frame.getChildAt(0) as EditText).setText("Chata")
        add.getButton(BUTTON_POSITIVE).performClick()
        idleUntil { map.markers.any { it.title == "Chata" } }

        val own = map.markers.first { it.title == "Chata" }
        // The map's info-window adapter builds contents for own points as well.
        assertNotNull(map.infoWindowAdapter.getInfoContents(own))
        map.onInfoWindowClickListener.onInfoWindowClick(own)
        // Clicking an own point's window opens the remove_location dialog.
        fragment.dialog("remove_location").getButton(BUTTON_POSITIVE).performClick()
        idleUntil { map.markers.none { it.title == "Chata" } }
    }
}
