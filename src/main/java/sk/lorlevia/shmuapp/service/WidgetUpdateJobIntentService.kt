package sk.lorlevia.shmuapp.service

import analytics.Analytics
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.app.JobIntentService
import app.api.StationApi
import app.repository.RadarRepository
import app.repository.StationRepository
import image.RadarData
import image.WidgetImageStore
import kotlinx.coroutines.runBlocking
import app.location.LocationProvider
import logging.AppLog
import okhttp3.OkHttpClient
import app.configuration.PreferenceStore
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.widgets.WidgetCurrentWeatherProvider
import sk.lorlevia.shmuapp.widgets.WidgetCalbevexProvider
import sk.lorlevia.shmuapp.widgets.WidgetRadarProvider
import app.widget2.AladinWidgetUpdater
import app.widget2.RadarWidgetUpdater
import app.datetime.LocationOverlay
import app.datetime.ResultCode
import app.widget.WidgetDataManager

/**
 * Handles one widget refresh per enqueued intent. Every lateinit field below must be assigned
 * before onHandleWork runs, or the first access throws UninitializedPropertyAccessException.
 */
class WidgetUpdateJobIntentService : WidgetUpdateJobIntentServiceBase() {

    lateinit var prefs: PreferenceStore
    lateinit var db: RuntimeDatabase
    lateinit var calbevexDb: CalbevexDatabase
    lateinit var database: WidgetDatabase
    lateinit var service: StationApi
    lateinit var okHttpClient: OkHttpClient
    lateinit var repository: RadarRepository
    lateinit var currentWeatherRepository: StationRepository
    lateinit var analytics: Analytics

    private suspend fun updateCurrentWeather(appWidgetId: Int) {
        // The loading state is shown first. A failed station load replaces it with the error view.
        WidgetCurrentWeatherProvider.updater.showLoading(this, database, true, appWidgetId)

        val isSuccess = currentWeatherRepository.loadStations()

        if (!isSuccess) {
            WidgetCurrentWeatherProvider.updater.showError(this, database, appWidgetId)
            return
        }

        val lastUpdate = prefs.getCurrentWeatherLastUpdate()

        // A null model ends the update without any widget call.
        val widgetDataModel = WidgetDataManager.buildWeatherWidgetData(
            lastUpdate,
            db.entryDao.getStations(),
            db.entryDao.getLocalities()
        ) ?: return

        val windSpeedUnit = prefs.getWindSpeedKmh()
        WidgetCurrentWeatherProvider.updater.updateCurrentWeather(
            database,
            this,
            widgetDataModel,
            windSpeedUnit,
            appWidgetId
        )
    }

    private suspend fun updateRadar(appWidgetId: Int) {
        val widgetEntityState = WidgetDataManager.getOrCreatePrecipitationWidget(
            database,
            appWidgetId
        )

        // The refresh icon is switched off only after a successful download. Every failure path
        // shows the warning icon instead.
        WidgetRadarProvider.helper.showRefreshIcon(this, true, appWidgetId)

        val radarWidgetUpdater = RadarWidgetUpdater(application, prefs, repository)

        val resultCode = radarWidgetUpdater.downloadRadarWidget(widgetEntityState)

        if (resultCode != ResultCode.RESULT_OK) {
            WidgetRadarProvider.helper.showWarningIcon(this, appWidgetId)
            return
        }

        WidgetRadarProvider.helper.showRefreshIcon(this, false, appWidgetId)

        val radarData = WidgetImageStore.loadRadarData(applicationContext, prefs)

        if (radarData == null) {
            WidgetRadarProvider.helper.showWarningIcon(this, appWidgetId)
            return
        }

        val location = LocationProvider.instance.getLastLocation(this)

        // The location is marked on the full radar image. The result is cropped only when the zoom
        // preference is on.
        var bitmap = LocationOverlay.markLocation(location, radarData.bitmap)

        if (prefs.getRadarWidgetZoom()) {
            bitmap = LocationOverlay.cropBitmap(bitmap)
        }

        // The original radar date is kept with the new bitmap.
        val radarData2 = RadarData(bitmap, radarData.radarDate)

        WidgetRadarProvider.helper.showRadar(this, radarData2, appWidgetId)
    }

    private suspend fun updateCalbevex(appWidgetId: Int) {
        // Read once, so every icon and image call in this update uses the same theme.
        val isDark = prefs.getCalbevexDarkWidget()

        val widgetEntityState = WidgetDataManager.getOrCreateAladinWidget(
            this,
            database,
            appWidgetId
        )

        WidgetCalbevexProvider.helper.showRefreshIcon(this, isDark, true, appWidgetId)

        val imageUpdater = AladinWidgetUpdater(
            applicationContext,
            service,
            okHttpClient,
            calbevexDb,
            prefs,
            widgetEntityState
        )

        val resultCode = imageUpdater.downloadWidgetImage()

        if (resultCode == ResultCode.RESULT_OK) {
            WidgetCalbevexProvider.helper.showRefreshIcon(this, isDark, false, appWidgetId)

            val file = WidgetImageStore.getImageFile(
                applicationContext,
                widgetEntityState.imageName!!
            )
            val filePath = file.absolutePath
            val opt = BitmapFactory.Options()
            // Decodes into a mutable bitmap. decodeFile returns null for a missing or undecodable
            // file, which is handled below.
            opt.inMutable = true
            val bitmap = BitmapFactory.decodeFile(filePath, opt)

            if (bitmap == null) {
                WidgetCalbevexProvider.helper.showWarningIcon(this, isDark, appWidgetId)
                return
            }

            WidgetCalbevexProvider.helper.showCalbevex(
                this,
                isDark,
                widgetEntityState,
                bitmap,
                appWidgetId
            )
        } else {
            WidgetCalbevexProvider.helper.showWarningIcon(this, isDark, appWidgetId)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Without extras there is no job type or widget id, so the intent is dropped.
        if (intent.extras == null) {
            return
        }

        // A missing job_type key reads as 0 and ends in the warning branch.
        when (intent.extras!!.getInt("job_type")) {
            // Aladin calbevex widget
            1 -> {
                if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                    val bundle = Bundle()
                    bundle.putString("widget_type", "aladin")
                    analytics.logEvent("widget_job", bundle)

                    AppLog.writer.info("onHandleWork jobType=${intent.extras!!.getInt("job_type")}")
                    // The extra holds one Int written by enqueue. If the value is missing or of
                    // another type, this falls back to 0.
                    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, 0)
                    // Blocks the worker thread until the suspend update finishes, so the work item
                    // is not completed early.
                    runBlocking {
                        updateCalbevex(appWidgetId)
                    }
                }
            }
            // Radar precipitation widget
            2 -> {
                if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                    val bundle = Bundle()
                    bundle.putString("widget_type", "radar")
                    analytics.logEvent("widget_job", bundle)

                    AppLog.writer.info("onHandleWork jobType=${intent.extras!!.getInt("job_type")}")
                    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, 0)
                    runBlocking {
                        updateRadar(appWidgetId)
                    }
                }
            }
            // Current weather widget
            3 -> {
                if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                    val bundle = Bundle()
                    bundle.putString("widget_type", "current_weather")
                    analytics.logEvent("widget_job", bundle)

                    AppLog.writer.info("onHandleWork jobType=${intent.extras!!.getInt("job_type")}")
                    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, 0)
                    runBlocking {
                        updateCurrentWeather(appWidgetId)
                    }
                }
            }
            else -> AppLog.writer.warn( "Unknown job type")
        }
    }

    companion object {
        fun enqueue(context: Context, jobType: Int, appWidetId: Int) {
            val work = Intent()
            work.putExtra("job_type", jobType)
            // A single Int is stored under the key that normally holds an id array. onHandleWork
            // reads it back with getIntExtra, so both sides must keep the same type.
            work.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidetId)
            // All job types share job id 1, so they go through this service's single work queue.
            JobIntentService.enqueueWork(
                context,
                WidgetUpdateJobIntentService::class.java,
                1,
                work
            )
            AppLog.writer.info("enqueueWork jobType=${jobType}, widetId=${appWidetId}")
        }
    }
}
