/*
 * Drives a home-screen widget that shows Aladin data. onUpdate passes the ids to launchOnIO, and
 * updateWidgets handles each id in array order. For each one it calls
 * WidgetDataManager.getOrCreateAladinWidget, pushes a bare layout with click handlers, and
 * enqueues a background job with the value 1. The companion object builds the finished view, the
 * refresh or download icon and the warning icon. Every one of those paths ends in pushViews, which
 * binds the three click PendingIntents before handing the views to AppWidgetManager. onDeleted
 * removes the stored rows for ids the system reports as deleted.
 */
package sk.lorlevia.shmuapp.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import sk.lorlevia.shmuapp.db.entity.AladinData
import extensions.launchOnIO
import logging.AppLog
import app.ui.NavigationItem
import app.widget.WidgetDataManager
import widgetbase.AladinViewBuilder
import widgetbase.BaseMeteogramWidgetProvider
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.configuration.CalbevexWidgetConfigurationActivity
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.service.WidgetUpdateIntentService
import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService
import sk.lorlevia.shmuapp.ui.activities.MainActivity

/**
 * Widget provider for the calbevex widget. Every screen update rebuilds the whole layout and
 * rebinds the click handlers.
 */
class WidgetCalbevexProvider : BaseMeteogramWidgetProvider()
{
    /**
     * Must be assigned before onUpdate or onDeleted run their launchOnIO blocks, because reading
     * an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var db: WidgetDatabase

    override fun onDeleted(context: Context, appWidgetIds: IntArray)
    {
        launchOnIO()
        {
            // Each removed id gets its own deleteByWidgetId call, and an empty array deletes
            // nothing.
            appWidgetIds.forEach()
            {
                db.aladinDao.deleteByWidgetId(it)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    )
    {
        // The whole batch runs inside one launchOnIO block, so the widgets are handled one after
        // another in the order the system listed them.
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
     * For each id, in this order: getOrCreateAladinWidget with the database, then an immediate
     * refreshWidget push, then a job enqueue. An empty id array does nothing.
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
            AppLog.info("Performing update of Calbevex widget :$widgetId")

            // The return value is discarded. Only the call itself matters here, and it runs before
            // the refresh push for the same id.
            WidgetDataManager.getOrCreateAladinWidget(
                context,
                database,
                widgetId
            )
            CalbevexWidgetHelper.refreshWidget(
                context,
                appWidgetManager,
                widgetId
            )

            // One job is enqueued per widget, so an update batch of three ids enqueues three jobs.
            scheduleJobUpdate(
                context,
                widgetId
            )
        }
    }

    private fun scheduleJobUpdate(
        context: Context,
        widgetId: Int
    )
    {
        WidgetUpdateJobIntentService.enqueue(
            context,
            1,
            widgetId
        )
    }

    /**
     * Named CalbevexWidgetHelper so that updateWidgets and callers outside the provider can redraw
     * a widget by id without a provider instance.
     */
    companion object CalbevexWidgetHelper
    {
        private fun createMainActivityIntent(
            context: Context,
            widgetId: Int
        ): PendingIntent
        {
            // The extras give MainActivity the widget id and
            // NavigationItem.ALADIN_FRAGMENT.ordinal as an Int under the fragment_to_launch_key
            // string, which tells it which screen to open.
            val intent = Intent(context, MainActivity::class.java).apply()
            {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetId)
                putExtra(context.getString(R.string.fragment_to_launch_key), NavigationItem.ALADIN_FRAGMENT.ordinal)
                // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from outside any
                // activity. CLEAR_TOP closes any activities above an existing MainActivity in that
                // task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            // Using widgetId as the request code keeps one PendingIntent per widget. Extras do not
            // count toward PendingIntent identity, so with a shared code FLAG_UPDATE_CURRENT would
            // rewrite widget 12's intent with widget 15's extras.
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
            val intent = Intent(context, CalbevexWidgetConfigurationActivity::class.java).apply()
            {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            }
            // It shares its request code with the main-activity intent, but the target component
            // differs, so the two PendingIntents stay distinct.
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
            // The service gets the tapped widget's id under the "widgetId" key and this action
            // string.
            val intent = Intent(context, WidgetUpdateIntentService::class.java)
                .putExtra("widgetId", widgetId)
                .setAction("runAladinWidgetFetcher")

            // API 26 and later restrict background service starts, so getForegroundService is used
            // there. The started service then has to call startForeground shortly after it starts.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                PendingIntent.getForegroundService(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            else
            {
                PendingIntent.getService(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }

        // Called on every push, because updateAppWidget replaces the stored views and any handler
        // not set on the new RemoteViews would be lost.
        private fun bindClickIntents(
            context: Context,
            views: RemoteViews,
            widgetId: Int,
            lightColors: Boolean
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
            // Tapping the image area opens MainActivity on the Aladin screen.
            views.setOnClickPendingIntent(
                R.id.widgetImageAladin,
                mainActivityIntent
            )

            // The settings button is VISIBLE below API 31 (S) and GONE, taking no space, on API 31
            // and later.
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

        // Builds a fresh layout whose only change is the update-button image, then pushes it.
        // Because the pushed views replace what was shown, the rest of the layout appears in its
        // default state.
        private fun showUpdateIcon(
            context: Context,
            updateIconId: Int,
            widgetId: Int
        )
        {
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.widget_calbevex_layout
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
                widgetId,
                true
            )
        }

        // Builds the full calbevex view through AladinViewBuilder and pushes it with the click
        // intents attached.
        fun showCalbevex(
            context: Context,
            lightColorScheme: Boolean,
            data: AladinData,
            aladinImage: Bitmap,
            widgetId: Int
        )
        {
            val calbevexViews = AladinViewBuilder.buildViews(
                context,
                lightColorScheme,
                data,
                aladinImage
            )

            pushViewsDefault(
                context,
                calbevexViews,
                widgetId
            )
        }

        // A light scheme gives ic_widget_warning_light, and anything else gives the dark variant.
        fun showWarningIcon(
            context: Context,
            lightColorScheme: Boolean,
            widgetId: Int
        )
        {
            if (lightColorScheme)
                showUpdateIcon(
                    context,
                    R.drawable.ic_widget_warning_light,
                    widgetId
                )
            else
                showUpdateIcon(
                    context,
                    R.drawable.ic_widget_warning_dark,
                    widgetId
                )
        }

        // update=true selects the download drawable and false the refresh drawable, each in its
        // light or dark form, so there are four possible icons.
        fun showRefreshIcon(
            context: Context,
            lightColorScheme: Boolean,
            update: Boolean,
            widgetId: Int
        )
        {
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.widget_calbevex_layout
            )
            if (lightColorScheme)
            {
                remoteViews.setImageViewResource(
                    R.id.buttonUpdate,
                    if (update) R.drawable.ic_widget_download_light else R.drawable.ic_widget_refresh_light
                )
            }
            else
            {
                remoteViews.setImageViewResource(
                    R.id.buttonUpdate,
                    if (update) R.drawable.ic_widget_download_dark else R.drawable.ic_widget_refresh_dark
                )
            }

            pushViewsDefault(
                context,
                remoteViews,
                widgetId
            )
        }

        // Every view change in this file reaches the screen through this method. Click intents are
        // bound first so that the pushed RemoteViews already carries them.
        private fun pushViews(
            context: Context,
            manager: AppWidgetManager,
            views: RemoteViews,
            widgetId: Int,
            lightTheme: Boolean = false
        )
        {
            bindClickIntents(
                context,
                views,
                widgetId,
                lightTheme
            )
            manager.updateAppWidget(
                widgetId,
                views
            )
        }

        private fun pushViewsDefault(
            context: Context,
            views: RemoteViews,
            widgetId: Int,
            lightTheme: Boolean = false
        )
        {
            // Gets the manager from the context, for callers that have none at hand the way
            // onUpdate does.
            val manager = AppWidgetManager.getInstance(context)
            pushViews(
                context,
                manager,
                views,
                widgetId,
                lightTheme
            )
        }

        // Pushes the unmodified layout with the click handlers attached. updateWidgets calls it
        // for each id before enqueuing that id's job.
        fun refreshWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetId: Int
        )
        {
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.widget_calbevex_layout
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
