/*
 * Robolectric tests of the Aladin screen with a WeatherServiceStub on port 8321. JUnit builds a
 * new test instance per test, so each test starts its own stub and activity through these fields,
 * and the stub is closed after it. The tests page through every meteogram type and search and star
 * localities. They pick a locality on AladinMapActivity and carry the result back, and they share
 * two meteograms as content URIs. Most steps poll with waitFor until the screen reaches the
 * expected state.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import calbevex.CalbevexType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality
import sk.lorlevia.shmuapp.viewmodel.waitFor
import sk.lorlevia.shmuapp.customAutocomplete.CustomAutoCompleteView
import sk.lorlevia.shmuapp.ui.activities.AladinMapActivity
import stubs.server.WeatherServiceStub
import java.io.File
import java.nio.file.Paths

/** The Aladin screen, the first one MainActivity shows, on the sample data of stubs/data. */
@RunWith(RobolectricTestRunner::class)
class AladinFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = WeatherServiceStub(Paths.get("stubs/data"), 8321)
    private val controller = startMain()
    private val activity = controller.get()
    /**
     * A getter, so each read takes the location label's current text.
     */
    private val label get() = activity.findViewById<TextView>(R.id.aladinLocation)!!.text.toString()

    @After
    fun stop() = server.close()

    private fun shownImage(): BitmapDrawable? {
        // single requires exactly one resumed AladinTabFragment among the shown fragment's
        // children; the image stays null until one is set.
        val page = shown(activity)!!.childFragmentManager.fragments.single { it is AladinTabFragment && it.isResumed }
        return page.requireView().findViewById<ImageView>(R.id.calbevexImage)!!.drawable as BitmapDrawable?
    }

    @Test
    fun theLocalitysMeteogramsLoadAndEachTypeHasAPageShowingItsImage() {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        // Page titles must follow CalbevexType's declaration order, one page per type.
        assertEquals(CalbevexType.values().map { app.getString(it.titleRes) }, titles)
        for (page in titles.indices) {
            pager.currentItem = page
            waitFor("page $page shows its meteogram") { shownImage() != null }
            assertEquals(48, shownImage()!!.bitmap.width) // the served 48 px sample
        }
        assertEquals("Bratislava", label)
    }

    @Test
    fun searchListsTheStarredLocalityFirstThenTheUsedOnes() {
        waitFor("first meteogram") { shownImage() != null }
        // Picks the first match for Z by calling the item click listener directly.
        search("Z").onItemClickListener.onItemClick(null, null, 0, 0)
        waitFor("Zilina chosen: $label") { label == "Zilina" }
        // Stars the chosen locality through the favourite menu item.
        shadowOf(activity).clickMenuItem(R.id.favourite)
        // Starred Zilina (used once) before Bratislava (used once at the start), then by name.
        val all = search("")
        val names = { (0 until all.adapter.count).map { (all.adapter.getItem(it) as CalbevexLocality).name } }
        waitFor("found: ${names()}") { names() == listOf("Zilina", "Bratislava", "Banska Bystrica", "Kosice") }
    }

    private fun search(text: String): CustomAutoCompleteView {
        // Tapping the label opens the search field, which is then looked up through the window's
        // decor view.
        activity.findViewById<TextView>(R.id.aladinLocation)!!.performClick()
        val field = activity.window.decorView.findViewById<CustomAutoCompleteView>(R.id.myautocomplete)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) // the field is cleared 200 ms after it opens
        waitFor("cleared") { field.text.isEmpty() }
        field.setText(text)
        // Waits until the adapter reflects the new text: its first item must start with that text,
        // which any name does for an empty search.
        waitFor("matches of $text") { field.adapter.count > 0 && (field.adapter.getItem(0) as CalbevexLocality).name!!.startsWith(text) }
        return field
    }

    @Test
    fun aLocalityPickedOnTheMapComesBackToTheScreen() {
        shadowOf(activity).clickMenuItem(R.id.map_select)
        // The map activity is started for a result; the same intent is used to build
        // AladinMapActivity here.
        val started = shadowOf(activity).nextStartedActivityForResult
        val mapActivity = Robolectric.buildActivity(AladinMapActivity::class.java, started.intent).setup().get()
        val mapFragment = mapActivity.supportFragmentManager.findFragmentById(android.R.id.content)!!
        var map: GoogleMap? = null
        (mapFragment.childFragmentManager.findFragmentByTag("map") as SupportMapFragment).getMapAsync { map = it }
        // The Kosice marker is waited for before its info window is clicked.
        waitFor("Kosice on the map") { map?.markers?.any { it.title == "Kosice" } == true }
        // Clicking the info window picks the locality, after which the map activity holds
        // RESULT_OK.
        map!!.onInfoWindowClickListener.onInfoWindowClick(map!!.markers.single { it.title == "Kosice" })

        val result = shadowOf(mapActivity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result is delivered between pause and resume, the order Android uses when a started
        // activity returns.
        controller.pause()
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
        controller.resume()
        waitFor("Kosice shown: $label") { label == "Kosice" }
    }

    @Test
    fun sharingTwoTickedTypesSendsTheirMeteogramsAsContentUris() {
        // Opens page 3 and waits for its meteogram before sharing.
        activity.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 3
        waitFor("last meteogram") { shownImage() != null }
        shadowOf(activity).clickMenuItem(R.id.share)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Ticks list items 1 and 3 in the share dialog.
        listOf(1, 3).forEach { dialog.listView.performItemClick(null, it, 0) }
        shadowOf(activity).clearNextStartedActivities() // the intro screen
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // idleUntil runs the looper until an activity start is queued.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "image/*"), listOf(send.action, send.type))
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("content", "content"), uris.map { it.scheme })
        // The shared bytes must equal the served ecmwf.png and alaef.png, in that order.
        val served = listOf("ecmwf.png", "alaef.png").map { File("stubs/data/img/1", it).readBytes().toList() }
        assertEquals(served, uris.map { app.contentResolver.openInputStream(it)!!.use { s -> s.readBytes().toList() } })
    }
}
