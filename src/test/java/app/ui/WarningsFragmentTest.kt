/*
 * Robolectric tests of the warnings screen, fed by per-district files served under api/warnings.
 * The second test uses the settings activity that the menu launches to turn on the
 * closest-district option. It stores a last location and hands the settings result back to the
 * main activity. The screen must then show the state for the district around that point instead of
 * the stored choice.
 */
package app.ui

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import app.api.ServedFolder
import app.configuration.PreferenceStore
import app.geo.model.GeoPoint
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.configuration.WarnConfigurationActivity

@RunWith(RobolectricTestRunner::class)
class WarningsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ServedFolder()

    @After
    fun stop() = server.close()

    /**
     * Builds a district response with one warning per name. The name is the description, and with
     * an exclamation mark it is the text. Every warning shares jav_key wind, level 2 and the same
     * fixed window.
     */
    private fun region(vararg names: String) = """{"vystrahy":[${names.joinToString(",") { """{"jav":{"jav_popis":"$it",
        "jav_key":"wind"},"javod":1700000000,"javdo":1700007200,"stupen":2,"vtext":"$it!"}""" }}]}"""

    @Test
    fun theDefaultDistrictsWarningsBecomeCards() {
        // No district is stored, so the screen fetches BA.json when left to its default.
        server.serve("api/warnings/BA.json", region("Vietor", "Hmla"))
        val activity = startOn(NavigationItem.WARN_FRAGMENT).get()
        waitFor("cards") { activity.rowTexts(R.id.title) == listOf("Vietor", "Hmla") }
    }

    @Test
    fun theClosestDistrictWhenThatSettingIsOnElseTheChosenOne() {
        // Permission and enabled location let the closest-district option work later; until it is
        // on, the stored KE choice decides the file.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.settings_warn_region_key), "KE").commit()
        server.serve("api/warnings/KE.json", region("Vietor"))
        // TT.json holds no warnings, so after the switch the screen shows the no-warnings text
        // naming Trnava rather than cards.
        server.serve("api/warnings/TT.json", region())
        val activity = startOn(NavigationItem.WARN_FRAGMENT).get()
        waitFor("the chosen district's card") { activity.rowTexts(R.id.title) == listOf("Vietor") }

        // The settings screen, opened from the menu, turns the closest district on.
        shadowOf(activity).clickMenuItem(R.id.settings)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val settings = Robolectric.buildActivity(WarnConfigurationActivity::class.java, request).setup().get()
        val screen = settings.supportFragmentManager.findFragmentByTag("fragment_settings") as WarningSettingsFragment
        assertTitlesAreNotKeys(settings)
        val district = screen.findPreference<ListPreference>(app.getString(R.string.settings_warn_region_key))!!
        // The summary must be the entry shown for the stored value KE, not the code itself.
        assertEquals(district.entries[district.findIndexOfValue("KE")], district.summary)
        screen.findPreference<CheckBoxPreference>(app.getString(R.string.settings_warning_closest_region_key))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Play services' fused location doesn't run here, so the app takes its last fix: Trnava town centre.
        runBlocking { PreferenceStore(app).setLastWarnLocation(GeoPoint(48.377, 17.588)) }
        // Returns the settings result to the main activity for the request it started. The last
        // location is stored first so the reload that follows sees the Trnava point.
        shadowOf(activity).receiveResult(request, shadowOf(settings).resultCode, null)
        waitFor("no warnings in Trnava, the closest district") {
            activity.findViewById<TextView>(R.id.txtWarnState)!!.text == app.getString(R.string.no_warnings_for_region, "Trnava")
        }
    }
}
