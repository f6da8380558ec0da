package sk.lorlevia.shmuapp.service

import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.ServiceCompat
import analytics.Analytics
import app.api.StationApi
import images.RadarData
import images.WidgetImages
import kotlinx.coroutines.runBlocking
import app.location.LocationProvider
import logging.AppLog
import notify.WidgetNotifier
import okhttp3.OkHttpClient
import app.configuration.PreferenceStore
import app.repository.RadarRepository
import app.repository.StationRepository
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
 * Handles three widget jobs chosen by the intent action, each reading the target widget id from
 * the "widgetId" extra. Unknown actions do nothing.
 */
internal class WidgetUpdateIntentService :
  WidgetUpdateIntentServiceBase(WidgetUpdateIntentService::class.java.simpleName) {
  lateinit var prefs: PreferenceStore
  lateinit var db: RuntimeDatabase
  lateinit var database: WidgetDatabase
  lateinit var calbevexDb: CalbevexDatabase
  lateinit var service: StationApi
  lateinit var okHttpClient: OkHttpClient
  lateinit var repository: RadarRepository
  lateinit var currentWeatherRepository: StationRepository
  lateinit var analytics: Analytics

  private suspend fun updateCalbevexWidget(appWidgetId: Int) {
    val darkWidget = prefs.calbevexDarkWidget()

    WidgetCalbevexProvider.helper.showRefreshIcon(this, darkWidget, true, appWidgetId)

    val aladinWidget = WidgetDataManager.getOrCreateAladinWidget(this, database, appWidgetId)

    val widgetUpdater = AladinWidgetUpdater(
      applicationContext,
      service,
      okHttpClient,
      calbevexDb,
      prefs,
      aladinWidget
    )

    val resultCode = widgetUpdater.downloadWidgetImage()
    if (resultCode === ResultCode.RESULT_OK) {
      WidgetCalbevexProvider.helper.showRefreshIcon(this, darkWidget, false, appWidgetId)

      // A successful download is expected to have set the file name. A null name throws here.
      val absoluteFilePath = WidgetImages.resolveFile(applicationContext, aladinWidget.getFileName()!!).absolutePath
      val boundsOptions = BitmapFactory.Options()
      // Asks for a mutable bitmap. decodeFile returns null for a missing or unreadable file, and
      // that case shows the warning icon.
      boundsOptions.inMutable = true
      val bitmap = BitmapFactory.decodeFile(absoluteFilePath, boundsOptions)

      if (bitmap != null) {
        WidgetCalbevexProvider.helper
          .showCalbevex(this, darkWidget, aladinWidget, bitmap, appWidgetId)
      } else {
        WidgetCalbevexProvider.helper.showWarningIcon(this, darkWidget, appWidgetId)
      }
    } else {
      WidgetCalbevexProvider.helper.showWarningIcon(this, darkWidget, appWidgetId)
    }
  }

  private suspend fun updateCurrentWeatherWidget(appWidgetId: Int) {
    WidgetCurrentWeatherProvider.updater.showLoading(this, database, true, appWidgetId)

    // Reload station data before building the widget.
    val loaded = currentWeatherRepository.loadStations()
    // On a failed load, the error state is shown and the widget's existing data is not rebuilt.
    if (!loaded) {
      WidgetCurrentWeatherProvider.updater.showError(this, database, appWidgetId)
      return
    }

    val dateTime = prefs.currentWeatherLastUpdate()

    val weatherEntityData =
      WidgetDataManager.buildWeatherWidgetData(dateTime, db.entryDao.entries, db.entryDao.favorites)

    // A null result leaves the widget content unchanged.
    if (weatherEntityData != null) {
      val kmh = prefs.windSpeedKmh()

      WidgetCurrentWeatherProvider.updater
        .updateCurrentWeather(database, this, weatherEntityData, kmh, appWidgetId)
    }
  }

  private suspend fun updateRadarWidget(appWidgetId: Int) {
    WidgetRadarProvider.helper.showRefreshIcon(this, true, appWidgetId)

    val widget = WidgetDataManager.getOrCreatePrecipitationWidget(database, appWidgetId)
    val radarWidgetUpdater = RadarWidgetUpdater(application, prefs, repository)

    val resultCode = radarWidgetUpdater.downloadRadarWidget(widget)
    if (resultCode !== ResultCode.RESULT_OK) {
      WidgetRadarProvider.helper.showWarningIcon(this, appWidgetId)
    } else {
      WidgetRadarProvider.helper.showRefreshIcon(this, false, appWidgetId)

      // A second fetch can still fail after a successful widget download. A null result shows the
      // warning icon.
      val radarData = WidgetImages.downloadRadar(applicationContext, prefs)
      if (radarData == null) {
        WidgetRadarProvider.helper.showWarningIcon(this, appWidgetId)
      } else {
        val location = LocationProvider.instance.getLastLocation(this)

        // Mark location and crop if zoom is enabled
        var bitmap = LocationOverlay.markLocation(location, radarData.bitmap)
        if (prefs.radarWidgetZoom()) {
          bitmap = LocationOverlay.cropBitmap(bitmap)
        }

        // The marked or cropped bitmap is rewrapped so that it keeps the original radar timestamp.
        WidgetRadarProvider.helper.showRadar(
          this,
          RadarData(bitmap, radarData.date),
          appWidgetId
        )
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    // Run in the foreground with a notification on Android O and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On Android O and later, a service started in the foreground must call startForeground soon
      // after starting, or the system stops it. Notification id 4 belongs to this service.
      ServiceCompat.startForeground(
        this,
        4,
        WidgetNotifier.buildWidgetUpdateNotification(this),
        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
      )
    }
  }

  override fun onHandleIntent(intent: Intent?) {
    // Get the job type from the intent action
    val jobType = intent!!.action
    AppLog.log("onHandleIntent jobType=$jobType")
    // If extras are missing, the job is skipped and no analytics event is logged.
    if ("runRadarWidgetFetcher" == jobType) {
      val extras = intent.extras
      if (extras != null) {
        val bundle = Bundle()
        bundle.putString("widget_type", "radar")
        analytics.logEvent("widget_job", bundle)

        // Bundle.getInt returns 0 when the key is absent, so such an intent updates widget id 0.
        val appWidgetId = extras.getInt("widgetId")
        // runBlocking keeps onHandleIntent from returning until the suspend update has finished.
        runBlocking {
          updateRadarWidget(appWidgetId)
        }
      }
    } else if ("runCurrentWeatherWidgetFetcher" == jobType) {
      val extras = intent.extras
      if (extras != null) {
        val bundle = Bundle()
        bundle.putString("widget_type", "current_weather")
        analytics.logEvent("widget_job", bundle)

        val appWidgetId = extras.getInt("widgetId")
        runBlocking {
          updateCurrentWeatherWidget(appWidgetId)
        }
      }
    } else if ("runAladinWidgetFetcher" == jobType) {
      val extras = intent.extras
      if (extras != null) {
        val bundle = Bundle()
        bundle.putString("widget_type", "aladin")
        analytics.logEvent("widget_job", bundle)

        val appWidgetId = extras.getInt("widgetId")
        runBlocking {
          updateCalbevexWidget(appWidgetId)
        }
      }
    }
  }

  companion object
}
