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
 * Work after the app was upgraded: the home-screen widgets are redrawn with the new layouts and
 * refreshed, since an upgrade keeps their stored settings but not their views.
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
