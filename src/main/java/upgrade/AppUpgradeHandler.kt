package upgrade

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import logging.AppLog
import sk.lorlevia.shmuapp.widgets.WidgetCalbevexProvider
import sk.lorlevia.shmuapp.widgets.WidgetCurrentWeatherProvider
import sk.lorlevia.shmuapp.widgets.WidgetRadarProvider

/**
 * Work after the app was upgraded: each home-screen widget gets an update, so it is drawn with the
 * new version's layout and refreshed; its stored settings are kept.
 */
class AppUpgradeHandler {

    companion object {
        private val providers = listOf(
            WidgetCalbevexProvider::class.java,
            WidgetRadarProvider::class.java,
            WidgetCurrentWeatherProvider::class.java
        )

        fun onAppUpgraded(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
            for (provider in providers) {
                val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, provider))
                if (ids.isEmpty()) continue
                AppLog.info("App upgraded, updating ${ids.size} widgets of ${provider.simpleName}")
                val intent = Intent(context, provider)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                context.sendBroadcast(intent)
            }
        }
    }
}
