/*
 * Drives a home-screen widget that shows an Aladin image, keeping its stored entry, its views and
 * its click targets in step. On the system update broadcast, each id is handled off the main
 * thread under goAsync: its database entry is prepared, a bare layout with click handlers is
 * pushed, and a background job is enqueued. The companion's public show functions are called from
 * elsewhere to set the image or the update button's icon. Each of them builds a new RemoteViews
 * and goes through pushViews, so every push rebinds all three click intents. Removing widgets
 * deletes their rows on a background coroutine.
 */
package sk.lorlevia.shmuapp.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.common.enums.AppFragment
import sk.lorlevia.shmuapp.configuration.AladinWidgetConfigurationActivity
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.db.WidgetDbHelper
import sk.lorlevia.shmuapp.service.WidgetUpdateIntentService
import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import timber.log.Timber

class WidgetAladinProvider : AppWidgetProvider() {

    /**
     * Resolved lazily through Koin, so the lookup first happens inside the coroutines that use it,
     * not when the receiver is created.
     */
    val database: WidgetDatabase by inject(WidgetDatabase::class.java)

    /**
     * Runs last for each widget, after its entry is prepared and its views are pushed; the widget
     * id is passed through to the job.
     */
    private fun enqueueJobUpdate(context: Context, widgetId: Int) {
        val worker = WidgetUpdateJobIntentService
        worker.enqueue(context, 1, widgetId)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // goAsync keeps the broadcast alive after onDeleted returns, until finish is called once
        // every row has been deleted.
        val pendingResult: PendingResult = goAsync()
        // A fresh scope is made per broadcast, and nothing holds on to it; the pending result is
        // its only tie to the receiver's lifetime.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            // Drop stored data of the removed widgets
            for (appWidgetId in appWidgetIds) {
                database.widgetDao().deleteWidget(appWidgetId)
            }
            pendingResult.finish()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val pendingResult: PendingResult = goAsync()
        // Same goAsync pattern as onDeleted: the receiver stays alive until every widget in the
        // batch has been prepared, drawn and queued.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            updateWidgets(database, context, appWidgetManager, appWidgetIds)
            pendingResult.finish()
        }
    }

    private fun updateWidgets(
        db: WidgetDatabase,
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (widget in appWidgetIds) {
            Timber.e("Performing update of Aladin widget :$widget")
            // Done first for each id, so the database step comes before the view push and the job
            // enqueue for that widget.
            WidgetDbHelper.prepareWidget(context, db, widget)
            refreshWidget(context, appWidgetManager, widget)
            enqueueJobUpdate(context, widget)
        }
    }

    companion object {

        private fun createMainPendingIntent(context: Context, widgetId: Int): PendingIntent {
            val intentMain = Intent(context, MainActivity::class.java)
            // Despite the plural key, a single widget id is stored as an Int.
            intentMain.putExtra("appWidgetIds", widgetId)
            intentMain.putExtra(
                context.getString(R.string.fragment_to_launch_key),
                AppFragment.ALADIN_FRAGMENT.ordinal
            )
            intentMain.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The widget id is used as the request code, so widgets 5 and 7 get separate
            // PendingIntents. Extras don't make intents distinct, so with a shared code,
            // FLAG_UPDATE_CURRENT would overwrite one widget's extras with the other's.
            return PendingIntent.getActivity(context, widgetId, intentMain, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        private fun createConfigPendingIntent(context: Context, widgetId: Int): PendingIntent {
            val intentConfig = Intent(context, AladinWidgetConfigurationActivity::class.java)
            intentConfig.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intentConfig.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            return PendingIntent.getActivity(context, widgetId, intentConfig, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        private fun createUpdatePendingIntent(context: Context, widgetId: Int): PendingIntent {
            val intent = Intent(context, WidgetUpdateIntentService::class.java)
                .putExtra("widgetId", widgetId)
                .setAction("runAladinWidgetFetcher")
            // From API 26 a service started from the background must be a foreground service, so
            // getForegroundService is used there and getService below it.
            return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                PendingIntent.getForegroundService(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            else
                PendingIntent.getService(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
        }

        /**
         * Every RemoteViews passes through here, so the click handlers are bound again on each
         * update, whatever else the caller set.
         */
        private fun pushViews(
            context: Context,
            appWidgetManager: AppWidgetManager,
            views: RemoteViews,
            widgetId: Int
        ) {
            bindClickIntents(context, views, widgetId)
            // updateAppWidget replaces the widget's previous RemoteViews with this object.
            appWidgetManager.updateAppWidget(widgetId, views)
        }

        /**
         * Fetches the AppWidgetManager itself, so the static show functions need only a context.
         */
        private fun updateViews(context: Context, views: RemoteViews, widgetId: Int) {
            pushViews(context, AppWidgetManager.getInstance(context), views, widgetId)
        }

        private fun showStatusIcon(context: Context, iconRes: Int, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_aladin_layout)
            views.setImageViewResource(R.id.buttonUpdate, iconRes)
            updateViews(context, views, widgetId)
        }

        private fun bindClickIntents(context: Context, views: RemoteViews, widgetId: Int) {
            views.setOnClickPendingIntent(
                R.id.buttonSettings,
                createConfigPendingIntent(context, widgetId)
            )
            views.setOnClickPendingIntent(
                R.id.buttonUpdate,
                createUpdatePendingIntent(context, widgetId)
            )
            views.setOnClickPendingIntent(
                R.id.widgetImageAladin,
                createMainPendingIntent(context, widgetId)
            )
        }

        fun showAladinImage(context: Context, aladinImage: Bitmap, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_aladin_layout)
            views.setImageViewBitmap(R.id.widgetImageAladin, aladinImage)
            // Setting the refresh icon together with the image clears any earlier warning or
            // download icon.
            views.setImageViewResource(R.id.buttonUpdate, R.drawable.ic_action_refresh_dark)
            updateViews(context, views, widgetId)
        }

        fun showWarning(context: Context, widgetId: Int) {
            showStatusIcon(context, R.drawable.ic_warning_transparent, widgetId)
        }

        fun showDownloadState(context: Context, isDownloading: Boolean, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_aladin_layout)
            // For example, true shows the download icon while fetching, and false restores the
            // refresh icon.
            views.setImageViewResource(
                R.id.buttonUpdate,
                if (isDownloading) R.drawable.ic_action_download_dark else R.drawable.ic_action_refresh_dark
            )
            updateViews(context, views, widgetId)
        }

        fun refreshWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetId: Int
        ) {
            // Only the click handlers are set on this layout; no image or icon is applied.
            val views = RemoteViews(context.packageName, R.layout.widget_aladin_layout)
            pushViews(context, appWidgetManager, views, widgetId)
        }
    }
}
