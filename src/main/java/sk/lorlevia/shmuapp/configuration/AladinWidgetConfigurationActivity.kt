/*
 * Hosts the Aladin settings screen for one home-screen widget. onCreate reads the widget id from
 * the launch intent, throws when it is missing or invalid, and passes it to the settings fragment.
 * The up button returns RESULT_OK with that id. Back instead asks WidgetUpdateIntentService to run
 * the Aladin fetcher for it.
 */
package sk.lorlevia.shmuapp.configuration

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.service.WidgetUpdateIntentService
import sk.lorlevia.shmuapp.ui.settings.AladinWidgetSettingsFragment
import timber.log.Timber

class AladinWidgetConfigurationActivity : AppCompatActivity() {

    /**
     * Null until onCreate reads the launch extras. It stays null when the intent has no extras,
     * which makes onCreate throw.
     */
    private var widgetId: Int? = null

    override fun onBackPressed() {
        super.onBackPressed()

        // The service gets the id under the key "widgetId", not EXTRA_APPWIDGET_ID, and the action
        // names the fetcher to run.
        val intent = Intent(this, WidgetUpdateIntentService::class.java)
                .putExtra("widgetId", widgetId)
                .setAction("runAladinWidgetFetcher")

        startService(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_Aladin)

        intent.extras?.let {
            // getInt falls back to INVALID_APPWIDGET_ID when the key is missing, so the check
            // below catches both an absent and an invalid id.
            widgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        if (widgetId == null || widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            throw IllegalArgumentException("Must provide AppWidgetManager.EXTRA_APPWIDGET_ID")

        Timber.e("Config for widget id: %s", widgetId)

        // Only on first creation. After recreation the fragment manager restores the fragment, so
        // replacing it again would discard the restored one.
        if (savedInstanceState == null) {

            val fragment = AladinWidgetSettingsFragment()
            val args = Bundle()
            args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId!!)
            fragment.arguments = args
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(android.R.id.content, fragment, "fragment_settings")
            transaction.commit()
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = resources.getString(R.string.aladin_settings)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayUseLogoEnabled(true)
            // The up arrow is drawn as a done icon. Pressing it confirms the configuration in
            // onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_done_holo_dark)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val resultValue = Intent()
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                setResult(Activity.RESULT_OK, resultValue)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
