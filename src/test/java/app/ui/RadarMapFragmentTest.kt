/*
 * Drives the radar screen against the stub folder. Once the screen shows, the test takes the
 * fragment and its RadarViewModel, and framesFrom waits until all four frames of one product have
 * downloaded from that product's folder. The tests play the frame animation, switch the product
 * through the chip's popup menu after rewriting the served radar.json, and add and remove an own
 * point on the map.
 */
package app.ui

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.ServedFolder
import app.datetime.AppUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.RadarViewModel
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RadarMapFragmentTest {
    // The sample data: four CAPPI frames (c3 newest) and two lightning frames.
    private val served = ServedFolder(File("stubs/data"))
    /**
     * The served folder is created first, in field order, and then the screen starts.
     */
    private val fragment = shown(startOn(NavigationItem.RADAR_FRAGMENT).get()) as RadarMapFragment
    private val viewModel = ViewModelProvider(fragment)[RadarViewModel::class.java]

    @After
    fun stop() {
        served.close()
    }

    /**
     * Holds once exactly four frames each have a local imagePath and an imageUrl inside /folder/;
     * fewer frames, or any frame not yet downloaded, keep it waiting.
     */
    private fun framesFrom(folder: String) =
        idleUntil { viewModel.getFrames().value?.map { it.imagePath != null && "/$folder/" in it.imageUrl!! } == List(4) { true } }

    @Test
    fun framesOfTheProductLoadAndTheAnimationStepsThroughThemInOrder() {
        framesFrom("cappi")
        val shown = mutableListOf<Long>()
        // A timestamp is recorded only when it differs from the last one recorded, so repeated
        // emissions of the same frame count once.
        viewModel.getAltitudeIndex().observeForever { if (shown.lastOrNull() != it.timestamp.time) shown += it.timestamp.time }
        idleUntil { shown.isNotEmpty() }
        val play = fragment.requireView().requireViewById<View>(R.id.buttonPlay)
        play.performClick()
        // Five entries: the newest frame shown first, plus the four frames that play steps
        // through.
        idleUntil { shown.size == 5 }
        // A second click stops the playback.
        play.performClick()
        // The newest frame shows first; play then runs from the oldest to the newest, 5 minutes apart.
        assertEquals(listOf(1765872000L, 1765871100, 1765871400, 1765871700, 1765872000), shown.map { it / 1000 })
        idleUntil { viewModel.getAnimationRunning().value == false }
        // The hour text shows the last recorded frame's time, formatted by AppUtils.
        assertEquals(AppUtils.formatTimeMillis(shown.last()), fragment.requireView().requireViewById<TextView>(R.id.textViewHours).text)
    }

    @Test
    fun anotherProductFromTheChipReloadsTheFrames() {
        framesFrom("cappi")
        // Gives cmax the same images, so its frames can download.
        File(served.dir, "radar/cappi").copyRecursively(File(served.dir, "radar/cmax"))
        val json = File(served.dir, "api/radar.json")
        // Points the served product entry at cmax and its folder in place of cappi2km.
        json.writeText(json.readText().replace("cappi2km\",\"basePath\":\"radar/cappi", "cmax\",\"basePath\":\"radar/cmax"))

        val chip = fragment.requireView().requireViewById<Chip>(R.id.chipProductType)
        // The chip opens a popup list of products.
        chip.performClick()
        val list = shadowOf(fragment.requireActivity().application).latestPopupWindow.contentView as ListView
        val title = fragment.getString(R.string.title_radar_product_cmax)
        // Picks the cmax entry by its title, wherever it stands in the list.
        list.performItemClick(null, (0 until list.count).first { (list.adapter.getItem(it) as MenuItem).title == title }, 0)
        // The frames reload from radar/cmax.
        framesFrom("cmax")
        assertEquals(title, chip.text)
    }

    @Test
    fun aLongPressAddsAnOwnPointAndItsInfoWindowRemovesIt() {
        val map = fragment.googleMap()
        map.onMapLongClickListener.onMapLongClick(LatLng(48.7, 19.1))
        val add = fragment.dialog("add_location")
        // The name field is found by searching the dialog window's view tree.
        editText(add.window!!.decorView)!!.setText("Chata")
        add.getButton(BUTTON_POSITIVE).performClick()
        idleUntil { map.markers.any { it.title == "Chata" } }

        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.first { it.title == "Chata" })
        fragment.dialog("remove_location").getButton(BUTTON_POSITIVE).performClick()
        idleUntil { map.markers.none { it.title == "Chata" } }
    }

    /**
     * Searches depth-first: the view itself if it is an EditText, otherwise the first EditText
     * found among its children, otherwise null.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }
}
