/*
 * Checks the app settings and meteogram settings screens. Each test instance grants fine location
 * and builds AppConfigurationActivity before the body runs, and finds preferences by their
 * string-resource keys in the fragment tagged fragment_settings. The tests cover what an unpaid
 * user sees and can change, that a chosen theme is applied and stored through PreferenceStore, and
 * that confirming the shared theme/language dialog with nothing preselected leaves the stored
 * theme and the app locale unchanged.
 */
package app.ui

import android.Manifest
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.configuration.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.configuration.AladinConfigurationActivity
import sk.lorlevia.shmuapp.model.AppThemeMode
import sk.lorlevia.shmuapp.ui.activities.AppConfigurationActivity
import sk.lorlevia.shmuapp.viewmodel.AppSettingsViewModel
import sk.lorlevia.shmuapp.viewmodel.waitFor

/** The app settings (AppSettingsFragment) and the meteogram settings (AladinSettingsFragment). */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentsTest {
    /**
     * The grant is made before the activity below is built, so the settings screen starts with it.
     */
    private val app = RuntimeEnvironment.getApplication().also { shadowOf(it).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) }
    private val appSettings = Robolectric.buildActivity(AppConfigurationActivity::class.java).setup().get()

    /**
     * Looks up a preference by the string behind key; if it is missing, the !! fails at once.
     */
    private fun <T : Preference> PreferenceFragmentCompat.pref(key: Int): T = findPreference(app.getString(key))!!
    private fun settingsOf(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("fragment_settings") as PreferenceFragmentCompat

    @Test
    fun unpaidTheAdSettingsShowAndThePremiumMeteogramOptionsStayGated() {
        val billing = ViewModelProvider(appSettings)[AppSettingsViewModel::class.java].billingStatus
        // The ad and premium entries depend on the billing answer, so the test waits until the
        // LiveData holds one.
        waitFor("billing answered") { billing.isInitialized }
        // Without a purchase the ad-personalization entry is visible.
        assertTrue(settingsOf(appSettings).pref<Preference>(R.string.ads_personalization_settings_key).isVisible)
        // With a fine location grant the connectivity entry is offered; its toggle and delete entry wait for its tap.
        val connectivity = settingsOf(appSettings).pref<Preference>(R.string.connectivity_assistant_collection_show_settings_key)
        assertTrue(connectivity.isVisible)
        assertFalse(settingsOf(appSettings).pref<Preference>(R.string.connectivity_assistant_collection_key).isVisible)
        assertFalse(settingsOf(appSettings).pref<Preference>(R.string.connectivity_assistant_collection_delete_key).isVisible)
        // Tapping the entry reveals its toggle.
        connectivity.performClick()
        assertTrue(settingsOf(appSettings).pref<Preference>(R.string.connectivity_assistant_collection_key).isVisible)

        val meteogram = Robolectric.buildActivity(AladinConfigurationActivity::class.java).setup().get()
        val settings = settingsOf(meteogram)
        assertTitlesAreNotKeys(meteogram)
        val interactive = settings.pref<CheckBoxPreference>(R.string.calbevex_interactive_calbevex_key)
        // The checkbox becomes disabled once premium is found to be absent.
        waitFor("premium evaluated") { !interactive.isEnabled }
        // A click on a disabled preference leaves it unchecked.
        interactive.performClick()
        assertFalse(interactive.isChecked)
        // The pressure option under it is disabled as well.
        assertFalse(settings.pref<Preference>(R.string.calbevex_interactive_calbevex_show_pressure_key).isEnabled)
        val buy = settings.pref<Preference>(R.string.buy_premium_key)
        assertTrue(buy.isVisible)
        buy.performClick()
        // Tapping buy ends the screen with result code 3.
        assertEquals(3, shadowOf(meteogram).resultCode)
        assertTrue(meteogram.isFinishing)
    }

    @Test
    fun theThemeChosenInTheSettingsIsApplied() {
        // Starting from light mode makes the change to dark observable.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val theme = settingsOf(appSettings).pref<Preference>(R.string.app_theme_key)
        // The summary appears once the current mode has been read.
        waitFor("current mode shown") { theme.summary != null }
        theme.performClick()
        waitFor("theme dialog") { appSettings.supportFragmentManager.findFragmentByTag("APP_THEME_DIALOG") != null }
        val dialog = (appSettings.supportFragmentManager.findFragmentByTag("APP_THEME_DIALOG") as DialogFragment).dialog as AlertDialog
        // Position 1 is dark.
        dialog.listView.performItemClick(null, 1, 1) // light, dark, system
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The mode is applied at once through AppCompatDelegate.
        waitFor("dark applied") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        // The mode is stored under its name, "DARK".
        waitFor("dark stored") { runBlocking { PreferenceStore(app).getAppThemeMode() } == "DARK" }
    }

    @Test
    fun okWithNothingChosenKeepsAThemeOrLanguageTheDialogDoesNotList() {
        // Neither dialog lists the value (no battery saver on SDK 35, no German), so nothing is preselected.
        val theme = settingsOf(appSettings).pref<Preference>(R.string.app_theme_key)
        // Waits for this screen's first read of the mode before the stored mode is changed.
        waitFor("current mode shown") { theme.summary != null }
        // Stores a mode that the dialog does not list.
        runBlocking { PreferenceStore(app).setAppThemeMode(AppThemeMode.BATTERY_SAVER.name) }
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("de-DE"))
        // A new settings screen reads the stored mode and the locale.
        val activity = Robolectric.buildActivity(AppConfigurationActivity::class.java).setup().get()
        waitFor("stored mode shown") { settingsOf(activity).pref<Preference>(R.string.app_theme_key).summary != null }
        // Both preferences open their dialog under the same tag.
        for (key in listOf(R.string.app_theme_key, R.string.app_language_key)) {
            settingsOf(activity).pref<Preference>(key).performClick()
            waitFor("dialog") { activity.supportFragmentManager.findFragmentByTag("APP_THEME_DIALOG") != null }
            val dialog = (activity.supportFragmentManager.findFragmentByTag("APP_THEME_DIALOG") as DialogFragment).dialog as AlertDialog
            // Presses OK with no item chosen.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The next preference is tapped only after this dialog is gone, so the tag lookup
            // finds the new dialog.
            waitFor("dialog closed") { activity.supportFragmentManager.findFragmentByTag("APP_THEME_DIALOG") == null }
        }
        // The unlisted theme stays stored.
        assertEquals(AppThemeMode.BATTERY_SAVER.name, runBlocking { PreferenceStore(app).getAppThemeMode() })
        // The unlisted locale stays applied.
        assertEquals("de-DE", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }
}
