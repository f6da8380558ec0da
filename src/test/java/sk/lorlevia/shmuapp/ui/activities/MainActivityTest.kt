/*
 * Starts the real main activity under the app's own application and checks its navigation. One
 * test selects each drawer item in turn and waits for the matching fragment in the content frame.
 * The other starts the activity with the fragment-launch extra and waits for the warnings screen.
 * Both first wait until the application's collectionEnabled value turns true.
 */
package sk.lorlevia.shmuapp.ui.activities

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import app.ui.AboutAppFragment
import app.ui.AladinFragment
import app.ui.CurrentWeatherFragment
import app.ui.HelpFragment
import app.ui.PrecipitationFragment
import app.ui.RadarMapFragment
import app.ui.TextForecastFragment
import app.ui.WarningsFragment
import app.ui.WebsiteFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.R

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachDrawerItemShowsItsScreen() {
        // The cast holds only while tests run under the app's own application class.
        val app = RuntimeEnvironment.getApplication() as IstrocodeApplication
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Navigation is checked only after the application reports collection as enabled.
        waitFor { app.collectionEnabled.value == true }

        // The drawer's items stand in NavigationItem order.
        val screens = listOf(
            AladinFragment::class.java, CurrentWeatherFragment::class.java, TextForecastFragment::class.java,
            RadarMapFragment::class.java, PrecipitationFragment::class.java, WarningsFragment::class.java,
            WebsiteFragment::class.java, HelpFragment::class.java, AboutAppFragment::class.java,
        )
        // Items are taken by index, so the list above must match the menu order item for item.
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view)!!.menu
        screens.forEachIndexed { index, screen ->
            activity.onNavigationItemSelected(menu.getItem(index))
            // Each switch is awaited before the next item is selected, since the fragment shows up
            // only after the main looper runs.
            waitFor { screen.isInstance(shown(activity)) }
        }
    }

    @Test
    fun theScreenThatAWidgetOrNotificationNamesOpens() {
        val app = RuntimeEnvironment.getApplication() as IstrocodeApplication
        // The warnings notification and the widgets send the NavigationItem ordinal (5: warnings).
        val intent = Intent(app, MainActivity::class.java).putExtra(app.getString(R.string.fragment_to_launch_key), 5)
        // The extra travels in the starting intent, so it is passed to buildActivity and not sent
        // later.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { app.collectionEnabled.value == true }
        waitFor { shown(activity) is WarningsFragment }
    }

    /**
     * The fragment now in the content frame, or null if none has been added.
     */
    private fun shown(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content_frame)

    /**
     * Polls with a 30-second limit, idling the main looper and sleeping 20 ms between checks so
     * background work can progress.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
