/*
 * Shows TextForecastSettingsFragment in the window's content view, applies the AppTheme_Aladin
 * theme, and passes the text_forecast_settings string to the action bar. Pressing the home item
 * closes the screen.
 */
package sk.lorlevia.shmuapp.configuration

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.settings.fragments.TextForecastSettingsFragment

class TextForecastConfigurationActivity : AppCompatActivity() {

    /**
     * Tag given to the settings fragment in the transaction below.
     */
    private val fragmentTag = "fragment_settings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme_Aladin)

        // Runs only on first creation. When the activity is recreated, savedInstanceState is
        // non-null and this block is skipped.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.i()

            transaction.r(android.R.id.content, TextForecastSettingsFragment(), fragmentTag)
            transaction.k()
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            with(actionBar) {
                y(true)
                F(resources.getString(R.string.text_forecast_settings))

                x(true)
                C(true)
                u(true)
            }
        }
    }

    /**
     * The home item finishes the activity and reports the event as handled. Every other item goes
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish(); true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
