/*
 * Renders a home-screen widget that shows current weather, using a weather snapshot and a settings
 * row kept per widget id in the widget database. onUpdate works off the main thread. For each id
 * it makes sure a settings row exists, pushes a layout that carries only the click intents, and
 * enqueues a background job. showLoading and showError swap only the refresh button icon, while
 * updateCurrentWeather fills the full layout from a snapshot. A station is chosen either from the
 * last known device location or from the stored station id, and a warning icon is shown when
 * neither matches. Every push passes through bindClickIntents, so each RemoteViews sent to the
 * host carries the settings, refresh and content intents.
 */
package sk.lorlevia.shmuapp.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap
import app.geo.model.GeoPoint
import app.location.LocationProvider
import logging.AppLog
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.configuration.CurrentWeatherWidgetConfigurationActivity
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.service.WidgetUpdateIntentService
import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import app.ui.NavigationItem
import app.datetime.BitmapUtils
import app.datetime.DateUtils
import app.datetime.TextUtils
import app.datetime.WeatherIcon
import app.weather.model.CurrentWeatherItem
import app.weather.model.WeatherSnapshot
import app.weather.model.WindCondition
import app.weather.model.WindParser
import app.widget.WidgetDataManager
import extensions.launchOnIO
import widgetbase.BaseCurrentWeatherWidgetProvider

class WidgetCurrentWeatherProvider : BaseCurrentWeatherWidgetProvider() {

    /**
     * The background work started by onUpdate and onDeleted reads this, so it must be set before
     * they run. The companion functions receive the database as a parameter instead.
     */
    lateinit var db: WidgetDatabase

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The database and widget-data calls in updateWidgets run synchronously, so they are moved
        // off the main thread here.
        launchOnIO {
            updateWidgets(context, appWidgetManager, appWidgetIds)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Removes the stored settings for each deleted widget id, one delete per id. Ids with no
        // row are simply passed to the DAO.
        launchOnIO {
            for (appWidgetId in appWidgetIds) {
                db.getCurrentWeatherDao().deleteWidgetWeather(appWidgetId)
            }
        }
    }

    private fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Update each widget
        for (appWidgetId in appWidgetIds) {
            AppLog.info("Performing update of Current Weather widget :$appWidgetId")
            // Creates the settings row on the first update, so later reads in buildContentIntent
            // and updateCurrentWeather find one.
            WidgetDataManager.getOrCreateCurrentWeatherWidget(context, db, appWidgetId)
            // Binds the buttons before any weather data arrives, so refresh and settings work
            // right away.
            refreshWidget(context, db, appWidgetManager, appWidgetId)
            scheduleUpdateJob(context, appWidgetId)
        }
    }

    private fun scheduleUpdateJob(context: Context, appWidgetId: Int) {
        // 3 selects the current weather widget update
        WidgetUpdateJobIntentService.enqueue(context, 3, appWidgetId)
    }

    companion object {

        /**
         * A tap on the content area opens MainActivity at either the Aladin screen or the current
         * weather screen. The choice follows the widget's isOpenAladin setting and is passed as
         * the NavigationItem ordinal.
         */
        private fun buildContentIntent(context: Context, database: WidgetDatabase, appWidgetId: Int): PendingIntent {
            val widget = WidgetDataManager.getOrCreateCurrentWeatherWidget(context, database, appWidgetId)
            val isAladin = widget.isOpenAladin
            val fragmentToLaunch = if (isAladin) {
                NavigationItem.ALADIN_FRAGMENT.ordinal
            } else {
                NavigationItem.CURRENT_WEATHER_FRAGMENT.ordinal
            }
            val intent = Intent(context, MainActivity::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetId)
                .putExtra(context.getString(R.string.fragment_to_launch_key), fragmentToLaunch)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The widget id is used as the request code so each widget keeps its own
            // PendingIntent. Intents that differ only in extras count as equal, so with one shared
            // code FLAG_UPDATE_CURRENT would overwrite another widget's extras.
            return PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        private fun buildSettingsIntent(context: Context, id: Int): PendingIntent {
            val intent = Intent(context, CurrentWeatherWidgetConfigurationActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            // The settings intent also uses the widget id as its request code, keeping one
            // PendingIntent per widget, and carries the id the configuration screen edits.
            return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        private fun buildUpdateIntent(context: Context, id: Int): PendingIntent {
            val intent = Intent(context, WidgetUpdateIntentService::class.java)
                .putExtra("widgetId", id)
                .setAction("runCurrentWeatherWidgetFetcher")
            // From API 26 on, background service starts are restricted, so a foreground-service
            // PendingIntent is used there. Below that, a plain service intent is built without
            // FLAG_IMMUTABLE.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getForegroundService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        }

        private fun weatherForLocation(currentWeatherObject: WeatherSnapshot, location: Location): CurrentWeatherItem {
            val currentLocation = GeoPoint(location.latitude, location.longitude)
            // The device position is set as the snapshot's reference point before the first item
            // is taken. On an empty list first() throws, and resolveWeather catches that.
            currentWeatherObject.setReferencePoint(currentLocation)
            return currentWeatherObject.items.first()
        }

        private fun findWeatherByName(currentWeatherObject: WeatherSnapshot?, locationName: String?): CurrentWeatherItem? {
            // A linear scan compares each stationId with the stored id. The first match wins, and
            // no match returns null. The caller has already checked the snapshot for null.
            for (currentWeatherItem in currentWeatherObject!!.items) {
                val stationId = currentWeatherItem.stationId
                if (stationId == locationName) {
                    return currentWeatherItem
                }
            }
            return null
        }

        /**
         * @param useLocation - Use locality data
         */
        private fun resolveWeather(context: Context, currentWeatherObject: WeatherSnapshot?, locationName: String?, useLocation: Boolean): CurrentWeatherItem? {
            // In location mode the last known fix is tried first. No fix, any exception, or an
            // empty item list all fall back to matching by station id. For example, with
            // isClosestStation set but no location available, the stored stationId decides.
            if (currentWeatherObject == null) return null
            var currentWeatherItem: CurrentWeatherItem? = null
            if (useLocation) {
                val location = LocationProvider.getLastLocation(context)
                if (location != null) {
                    try {
                        currentWeatherItem = weatherForLocation(currentWeatherObject, location)
                    } catch (ignored: Exception) {
                    }
                }
            }
            if (currentWeatherItem == null) {
                currentWeatherItem = findWeatherByName(currentWeatherObject, locationName)
            }
            return currentWeatherItem
        }

        private fun updateWidget(context: Context,
                                 database: WidgetDatabase,
                                 appWidgetManager: AppWidgetManager,
                                 widget: RemoteViews,
                                 appWidgetId: Int,
                                 isLoading: Boolean = false) {
            // Intents are bound before updateAppWidget so the pushed views are never sent without
            // their click handlers.
            bindClickIntents(context, database, widget, appWidgetId, isLoading)
            appWidgetManager.updateAppWidget(appWidgetId, widget)
        }


        private fun updateWidgetViews(context: Context,
                                      database: WidgetDatabase,
                                      widget: RemoteViews,
                                      appWidgetId: Int,
                                      isLoading: Boolean = false) {
            // Looks up the manager for callers that do not hold one, then sends the views through
            // the same bind-and-push path.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateWidget(context, database, appWidgetManager, widget, appWidgetId)
        }


        private fun showButtonIcon(context: Context, database: WidgetDatabase, resId: Int, appWidgetId: Int) {
            // A fresh layout is built with only the refresh button image set, then pushed with the
            // click intents.
            val widget = RemoteViews(context.packageName, R.layout.widget_current_weather_layout)
            widget.setImageViewResource(R.id.buttonUpdate, resId)
            updateWidgetViews(context, database, widget, appWidgetId, true)
        }

        private fun bindClickIntents(context: Context,
                                     database: WidgetDatabase,
                                     widget: RemoteViews,
                                     appWidgetId: Int,
                                     isLoading: Boolean) {
            widget.setOnClickPendingIntent(R.id.buttonSettings, this.buildSettingsIntent(context, appWidgetId))
            widget.setOnClickPendingIntent(R.id.buttonUpdate, this.buildUpdateIntent(context, appWidgetId))
            widget.setOnClickPendingIntent(R.id.content_area, this.buildContentIntent(context, database, appWidgetId))
            // The settings button is visible only below API 31 (S) and is hidden from S on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                widget.setViewVisibility(R.id.buttonSettings, View.VISIBLE)
            } else {
                widget.setViewVisibility(R.id.buttonSettings, View.GONE)
            }
        }

        private fun bindWind(currentWeatherWidgetData: CurrentWeatherItem, context: Context, widget: RemoteViews, isLoading: Boolean) {
            // Set arrow icon
            val sWindArrow = WindParser.instance.parseWindState(currentWeatherWidgetData.windDirection)

            if (sWindArrow != null) {
                when (sWindArrow) {
                    WindCondition.CALM -> {
                        widget.setImageViewResource(R.id.image_arrow_wind, R.drawable.ic_no_wind_light_24dp)
                        widget.setViewVisibility(R.id.image_arrow_wind, View.VISIBLE)
                    }
                    WindCondition.CHANGEABE -> {
                        widget.setImageViewResource(R.id.image_arrow_wind, R.drawable.ic_wind_changeable_light_24dp)
                        widget.setViewVisibility(R.id.image_arrow_wind, View.VISIBLE)
                    }
                    WindCondition.REGULAR -> {
                        val drawableRes = R.drawable.ic_arrow_light_16dp
                        // For regular wind the direction is turned into degrees, and the arrow
                        // drawable is rotated by that many degrees into a bitmap, for example 90
                        // for a value of 90. If there are no degrees, the image is cleared with
                        // resource 0 and hidden.
                        val windDirectionInDegrees = WindParser.instance.toWindDirectionDegrees(currentWeatherWidgetData.windDirection)
                        if (windDirectionInDegrees != null) {
                            val arrow = BitmapUtils.INSTANCE.loadDrawable(context, drawableRes)
                            val rotatedArrow = BitmapUtils.INSTANCE.rotate(arrow!!, windDirectionInDegrees.toFloat())
                            widget.setImageViewBitmap(R.id.image_arrow_wind, rotatedArrow)
                            widget.setViewVisibility(R.id.image_arrow_wind, View.VISIBLE)
                        } else {
                            widget.setImageViewResource(R.id.image_arrow_wind, 0)
                            widget.setViewVisibility(R.id.image_arrow_wind, View.GONE)
                        }
                    }
                    else -> {}
                }
            } else {
                // An unparsed wind state hides the arrow.
                widget.setViewVisibility(R.id.image_arrow_wind, View.GONE)
            }

            // The speed text is shown only for non-calm wind with a known direction. isLoading is
            // passed through to the formatter.
            if (!WindParser.instance.isCalm(currentWeatherWidgetData.windDirection) && currentWeatherWidgetData.windDirection != null) {
                val textWindStrength = WindParser.instance.formatWindSpeed(currentWeatherWidgetData.windSpeed.toFloat(), isLoading)
                widget.setTextViewText(R.id.text_wind_strength, textWindStrength)
                widget.setViewVisibility(R.id.text_wind_strength, View.VISIBLE)
            } else {
                widget.setViewVisibility(R.id.text_wind_strength, View.GONE)
            }
        }

        fun updateCurrentWeather(
            db: WidgetDatabase,
            context: Context,
            currentWeatherObject: WeatherSnapshot,
            isLoading: Boolean,
            appWidgetId: Int
        ) {
            // Each call starts from a fresh layout, so every view whose visibility matters is set
            // explicitly in both branches below.
            val widget = RemoteViews(context.packageName, R.layout.widget_current_weather_layout)
            val currentWeatherWidgetData = WidgetDataManager.getOrCreateCurrentWeatherWidget(context, db, appWidgetId)
            val lastKnownId = currentWeatherWidgetData.stationId
            val shouldShowWeather = currentWeatherWidgetData.isDetails
            val shouldShowWind = currentWeatherWidgetData.isWind
            // isClosestStation selects location matching, and the stored stationId serves as the
            // fallback and as the only key otherwise.
            val currentWeatherWidgetData2 = resolveWeather(context, currentWeatherObject, lastKnownId, currentWeatherWidgetData.isClosestStation)
            if (currentWeatherWidgetData2 == null) {
                // Nothing loaded
                widget.setViewVisibility(R.id.txtLocality, View.INVISIBLE)
                widget.setViewVisibility(R.id.txtWeather, View.GONE)
                widget.setViewVisibility(R.id.txtTemperature, View.GONE)
                widget.setViewVisibility(R.id.image_arrow_wind, View.GONE)
                widget.setViewVisibility(R.id.text_wind_strength, View.GONE)
                // The warning icon takes the weather icon's place. The locality is INVISIBLE so it
                // keeps its space, while the other views are GONE.
                widget.setImageViewResource(R.id.imageCurrentWeather, R.drawable.ic_widget_warning_light)
                widget.setViewVisibility(R.id.imageCurrentWeather, View.VISIBLE)
            } else {
                val temperature = currentWeatherWidgetData2.temperature
                val sTemperature = TextUtils.INSTANCE.formatFloat(temperature)
                val sCelsius = context.getString(R.string.temperature_celsius, sTemperature)
                widget.setViewVisibility(R.id.txtLocality, View.VISIBLE)
                widget.setViewVisibility(R.id.txtTemperature, View.VISIBLE)
                // The timestamp comes from the snapshot as a whole, not from the chosen station
                // item.
                val timestamp = currentWeatherObject.formatTimestamp(context)
                widget.setTextViewText(R.id.widgetTimestamp, timestamp)
                widget.setTextViewText(R.id.txtTemperature, sCelsius)
                widget.setTextViewText(R.id.txtLocality, currentWeatherWidgetData2.stationName)
                val sWeather = currentWeatherWidgetData2.synopWw
                // Weather text appears only when the details setting is on and the station reports
                // text.
                if (shouldShowWeather) {
                    if (sWeather != null) {
                        widget.setTextViewText(R.id.txtWeather, sWeather)
                        widget.setViewVisibility(R.id.txtWeather, View.VISIBLE)
                    } else {
                        widget.setViewVisibility(R.id.txtWeather, View.GONE)
                    }
                } else {
                    widget.setViewVisibility(R.id.txtWeather, View.GONE)
                }

                if (shouldShowWind) {
                    bindWind(currentWeatherWidgetData2, context, widget, isLoading)
                } else {
                    widget.setViewVisibility(R.id.text_wind_strength, View.GONE)
                    widget.setViewVisibility(R.id.image_arrow_wind, View.GONE)
                }
                val sWeatherIcon = currentWeatherWidgetData2.icon
                // Day or night is chosen from the current time, not from the observation time.
                val isDay = DateUtils.isDaylightNow()
                val weatherIconLookup = WeatherIcon.LOOKUP.resolveIcon(sWeatherIcon, isDay)
                val drawable = if (weatherIconLookup != null) ContextCompat.getDrawable(context, weatherIconLookup) else null
                if (drawable != null) {
                    // The drawable is wrapped and mutated so the white tint changes only this copy
                    // and not the drawable state shared through resources.
                    val drawableCompat = DrawableCompat.wrap(drawable)
                    val mutate = drawableCompat.mutate()
                    DrawableCompat.setTint(mutate, ContextCompat.getColor(context, R.color.White))
                    // The drawable is converted to a bitmap because RemoteViews take bitmaps or
                    // resource ids, not Drawable objects.
                    widget.setImageViewBitmap(R.id.imageCurrentWeather, drawableCompat.toBitmap())
                    widget.setViewVisibility(R.id.imageCurrentWeather, View.VISIBLE)
                } else {
                    widget.setViewVisibility(R.id.imageCurrentWeather, View.GONE)
                }
            }

            // The refresh button returns to its idle icon, replacing any icon set by showLoading
            // or showError.
            widget.setImageViewResource(R.id.buttonUpdate, R.drawable.ic_widget_refresh_light)
            updateWidgetViews(context, db, widget, appWidgetId)
        }


        fun showError(context: Context, db: WidgetDatabase, appWidgetId: Int) {
            // Shows the warning icon on the refresh button, through the same path as showLoading.
            showButtonIcon(context, db, R.drawable.ic_widget_warning_light, appWidgetId)
        }


        fun showLoading(context: Context, db: WidgetDatabase, showDownload: Boolean, appWidgetId: Int) {
            // The download icon is chosen when showDownload is true, and the refresh icon
            // otherwise.
            val resourceId = if (showDownload) {
                R.drawable.ic_widget_download_light
            } else {
                R.drawable.ic_widget_refresh_light
            }
            showButtonIcon(context, db, resourceId, appWidgetId)
        }

        fun refreshWidget(context: Context, db: WidgetDatabase, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Pushes an otherwise empty layout with only the click intents. onUpdate uses it
            // before weather data is loaded.
            val widget = RemoteViews(context.packageName, R.layout.widget_current_weather_layout)
            updateWidget(context, db, appWidgetManager, widget, appWidgetId)
        }
    }

}
