/*
 * Drives a home-screen widget that shows a radar image with its timestamp. onUpdate passes the ids
 * to launchOnIO. For each id, updateWidgets calls
 * WidgetDataManager.getOrCreatePrecipitationWidget, pushes a bare layout with click handlers, and
 * enqueues a background job only when isUpdateAllowed accepts the current network. onDeleted and
 * onRestored keep the stored radar rows in step with widget ids that the system removes or remaps.
 * The companion object draws the radar bitmap and the refresh, download and warning icons, and
 * always routes through pushViews so the three click PendingIntents are rebound on every push.
 */
package sk.lorlevia.shmuapp.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.net.ConnectivityManagerCompat
import androidx.preference.PreferenceManager
import extensions.launchOnIO
import logging.AppLog
import app.ui.NavigationItem
import app.widget.WidgetDataManager
import widgetbase.BaseRadarWidgetProvider
import images.RadarData
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.configuration.RadarWidgetConfigurationActivity
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.service.WidgetUpdateIntentService
import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService
import sk.lorlevia.shmuapp.ui.activities.MainActivity

class WidgetRadarProvider : BaseRadarWidgetProvider()
{
    /**
     * Read inside every launchOnIO block in this class, so it must be assigned before those
     * callbacks fire. Otherwise the access throws UninitializedPropertyAccessException.
     */
    lateinit var db: WidgetDatabase

    /**
     * Combines the network state with a user preference. Unmetered gives true whatever the
     * preference says. Metered with the preference true gives true, and metered with the
     * preference false gives false.
     */
    private fun isUpdateAllowed(context: Context): Boolean
    {
        val mobileNetworkUpdatePreferenceKey =
            context.getString(R.string.settings_radar_widget_metered_networks_update_key)
        // This boolean resource is the fallback when the user has never set the preference.
        val defaultMobileNetworkUpdate =
            context.resources.getBoolean(R.bool.default_radar_widget_mobile_data_update_preference)

        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        val mobileNetworkUpdateAllowed = defaultSharedPreferences.getBoolean(
            mobileNetworkUpdatePreferenceKey,
            defaultMobileNetworkUpdate
        )

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val meteredConnection = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)

        // in case we have an unmetered connection just update normally
        // otherwise only allow to update if we are not on metered connection
        // or we have explicit allow update preference to enabled

        return if (!meteredConnection) true else mobileNetworkUpdateAllowed
    }

    /**
     * The layout push runs for every id, but the job enqueue is gated per id on isUpdateAllowed.
     */
    private fun updateWidgets(
        database: WidgetDatabase,
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    )
    {

        for (widgetId in appWidgetIds)
        {
            AppLog.info("Performing update of Radar widget :$widgetId")

            // The return value is discarded. The call runs before anything is drawn for this id,
            // and unlike the Aladin variant it takes no Context.
            WidgetDataManager.getOrCreatePrecipitationWidget(
                database,
                widgetId
            )

            // The bare layout with its buttons is pushed even when no job follows, so the buttons
            // are bound on a metered connection too.
            RadarWidgetHelper.refreshWidget(
                context,
                appWidgetManager,
                widgetId
            )
            // Evaluated inside the loop, so preferences and network state are read again for each
            // id.
            val updateAllowed = isUpdateAllowed(context)

            if (updateAllowed)
            {
                scheduleJobUpdate(
                    context,
                    widgetId
                )
            }
            else
            {
                AppLog.info("Widget update not allowed")
            }
        }
    }

    private fun scheduleJobUpdate(
        context: Context,
        widgetId: Int
    )
    {
        // Passes 2 here where the calbevex provider passes 1 to the same call.
        WidgetUpdateJobIntentService.enqueue(
            context,
            2,
            widgetId
        )
    }

    /**
     * Removes the stored radar row for each deleted id. An empty array leaves the table untouched.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray)
    {
        launchOnIO()
        {
            appWidgetIds.forEach()
            {
                db.radarDao.deleteByWidgetId(it)
            }
        }
    }

    /**
     * Pairs ids by position, so oldWidgetIds[i] becomes newWidgetIds[i]. For old id 7 and new id
     * 41, row 7 is read, deleted, then saved again with widgetId 41.
     */
    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray)
    {
        launchOnIO()
        {
            for (i in oldWidgetIds.indices)
            {
                // Read before the delete, since the row is gone afterwards. The result is null
                // when no row existed for the old id.
                val widget = db.radarDao.findByWidgetId(oldWidgetIds[i])
                db.radarDao.deleteByWidgetId(oldWidgetIds[i])

                // When there was no stored row, nothing is saved for the new id, although the
                // delete has still run.
                widget?.let()
                {
                    it.widgetId = newWidgetIds[i]
                    WidgetDataManager.savePrecipitationWidget(
                        db,
                        it
                    )
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    )
    {
        launchOnIO()
        {
            updateWidgets(
                db,
                context,
                appWidgetManager,
                appWidgetIds
            )
        }
    }

    /**
     * Unlike the calbevex helper, it makes pushViewsDefault public, so callers can push their own
     * RemoteViews with the click handlers attached.
     */
    companion object RadarWidgetHelper
    {

        private fun createMainActivityIntent(
            context: Context,
            widgetId: Int
        ): PendingIntent
        {
            // MainActivity receives the widget id and NavigationItem.RADAR_FRAGMENT.ordinal under
            // fragment_to_launch_key. NEW_TASK is required because the launch comes from outside
            // an activity.
            val intent =
                Intent(context, MainActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetId)
                    .putExtra(
                        context.getString(R.string.fragment_to_launch_key),
                        NavigationItem.RADAR_FRAGMENT.ordinal
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Request code widgetId gives each widget its own PendingIntent. PendingIntent
            // matching ignores extras, so with a shared code FLAG_UPDATE_CURRENT would let one
            // widget's extras overwrite another's.
            return PendingIntent.getActivity(
                context,
                widgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        private fun createSettingsIntent(
            context: Context,
            widgetId: Int
        ): PendingIntent
        {
            // The single widget id goes under EXTRA_APPWIDGET_ID, the standard key for the widget
            // being configured.
            val intent = Intent(context, RadarWidgetConfigurationActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)

            return PendingIntent.getActivity(
                context,
                widgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        private fun createUpdateIntent(
            context: Context,
            widgetId: Int
        ): PendingIntent
        {
            // The action is part of intent equality. It keeps this PendingIntent apart from the
            // calbevex widget's even when both use the same request code.
            val intent = Intent(context, WidgetUpdateIntentService::class.java)
                .putExtra("widgetId", widgetId).setAction("runRadarWidgetFetcher")

            // Background service starts are restricted from API 26, so the foreground variant is
            // used there. The started service then has to promote itself with startForeground
            // promptly.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                PendingIntent.getForegroundService(
                    context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            else
            {
                PendingIntent.getService(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }

        // Rebinds the settings, update and content-area taps on each push, because updateAppWidget
        // replaces the previous views along with their handlers.
        private fun bindClickIntents(
            context: Context,
            views: RemoteViews,
            widgetId: Int,
            lightColors: Boolean = false
        )
        {

            val settingsIntent = createSettingsIntent(
                context,
                widgetId
            )
            views.setOnClickPendingIntent(
                R.id.buttonSettings,
                settingsIntent
            )

            val updateIntent = createUpdateIntent(
                context,
                widgetId
            )
            views.setOnClickPendingIntent(
                R.id.buttonUpdate,
                updateIntent
            )

            val mainActivityIntent = createMainActivityIntent(
                context,
                widgetId
            )
            // The whole content area opens MainActivity on the radar screen, not just the image.
            views.setOnClickPendingIntent(
                R.id.content_area,
                mainActivityIntent
            )

            // The settings button is shown below API 31 and is GONE from API 31 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            {
                views.setViewVisibility(
                    R.id.buttonSettings,
                    View.VISIBLE
                )
            }
            else
            {
                views.setViewVisibility(
                    R.id.buttonSettings,
                    View.GONE
                )
            }
        }

        // Every path to the screen passes through here, so each pushed RemoteViews carries the
        // click handlers.
        private fun pushViews(
            context: Context,
            manager: AppWidgetManager,
            views: RemoteViews,
            widgetId: Int
        )
        {
            bindClickIntents(
                context,
                views,
                widgetId
            )
            manager.updateAppWidget(
                widgetId,
                views
            )
        }

        fun pushViewsDefault(
            context: Context,
            remoteViews: RemoteViews,
            widgetId: Int
        )
        {
            val manager = AppWidgetManager.getInstance(context)
            pushViews(
                context,
                manager,
                remoteViews,
                widgetId
            )
        }

        // Sends a fresh layout with only the update-button image set. Because the push replaces
        // the displayed views, the radar image and timestamp fall back to the layout defaults
        // until showRadar runs again.
        private fun showUpdateIcon(
            context: Context,
            updateIconId: Int,
            widgetId: Int
        )
        {
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.widget_radar_layout
            ).apply()
            {
                setImageViewResource(
                    R.id.buttonUpdate,
                    updateIconId
                )
            }

            pushViewsDefault(
                context,
                remoteViews,
                widgetId
            )
        }

        // Sets the image, the formatted timestamp and the button icon in one RemoteViews, so a
        // single push restores the full display.
        fun showRadar(
            context: Context,
            radarData: RadarData,
            widgetId: Int
        )
        {
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.widget_radar_layout
            ).apply()
            {
                setImageViewBitmap(
                    R.id.imageRadar,
                    radarData.bitmap
                )
                setTextViewText(
                    R.id.widgetTimestamp,
                    radarData.formatTimestamp(context)
                )
                // Resets the button to the light refresh icon, replacing any download or warning
                // icon shown earlier.
                setImageViewResource(
                    R.id.buttonUpdate,
                    R.drawable.ic_widget_refresh_light
                )
            }

            pushViewsDefault(
                context,
                remoteViews,
                widgetId
            )
        }

        // Only the light warning drawable is used, since this helper takes no colour-scheme
        // argument.
        fun showWarningIcon(
            context: Context,
            widgetId: Int
        )
        {
            showUpdateIcon(
                context,
                R.drawable.ic_widget_warning_light,
                widgetId
            )
        }

        // update=true gives the download icon and false gives the refresh icon, both in their
        // light variants.
        fun showRefreshIcon(
            context: Context,
            update: Boolean,
            widgetId: Int
        )
        {
            showUpdateIcon(
                context,
                if (update) R.drawable.ic_widget_download_light else R.drawable.ic_widget_refresh_light,
                widgetId
            )
        }

        // Pushes the plain layout through the manager passed in, rather than fetching one as
        // pushViewsDefault does.
        fun refreshWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetId: Int
        )
        {
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.widget_radar_layout
            )
            pushViews(
                context,
                appWidgetManager,
                remoteViews,
                widgetId
            )
        }
    }
}
