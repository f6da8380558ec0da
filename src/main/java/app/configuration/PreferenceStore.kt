/*
 * Keeps the app's settings and bookkeeping values (counters, last-update times, flags, chosen
 * modes) in the default SharedPreferences. Each named accessor looks up its key from a string
 * resource and passes it to one of the typed helpers: readInt/writeInt, readLong/writeLong,
 * readString/writeString or readBoolean/writeBoolean. Fallbacks are either literals (0, false,
 * null) or values taken from boolean, integer or string resources on each call. The only shared
 * state is the cached SharedPreferences instance, which is created on first use. None of the
 * suspend functions switches dispatcher, so reads and commits run on the caller's thread.
 */
package app.configuration

import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.geo.model.GeoPoint
import sk.lorlevia.shmuapp.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Suspend accessors for the app settings kept in the default [SharedPreferences].
 *
 * Every write uses `SharedPreferences.Editor.commit()`, so it reaches storage
 * synchronously before the call returns.
 */
class PreferenceStore(private val application: Application) {

    /**
     * Cache for the default SharedPreferences. It stays null until the first getPrefs call and is
     * reused by every accessor after that.
     */
    private var prefs: SharedPreferences? = null

    /** Lazily resolves the default shared preferences. */
    private fun getPrefs(): SharedPreferences {
        // Lazy initialisation: the lookup happens on the first read or write rather than in the
        // constructor, so building a PreferenceStore does not touch storage.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(application)
        }
        // Safe to assert because the branch above has just assigned the field when it was null.
        return prefs!!
    }

    /** Reads an integer preference. */
    suspend fun readInt(key: String, default: Int): Int {
        // Returns the default when the key is absent. If the key exists but holds another type,
        // SharedPreferences throws ClassCastException. For example, the radar frame keys are
        // stored as strings and cannot be read back through this method.
        return getPrefs().getInt(key, default)
    }

    /** Writes an integer preference synchronously with `commit()`. */
    suspend fun writeInt(key: String, value: Int?) {
        // The parameter is nullable but is asserted with !!, so passing null throws
        // NullPointerException before anything is written. The Boolean result of commit() is
        // discarded, so a failed write is not reported to the caller.
        getPrefs().edit().putInt(key, value!!).commit()
    }

    /**
     * Returns 0 until setAppOpenCount has stored a value.
     */
    suspend fun getAppOpenCount(): Int = readInt(application.getString(R.string.app_open_count_key), 0)

    suspend fun setAppOpenCount(value: Int) = writeInt(application.getString(R.string.app_open_count_key), value)

    suspend fun getChangelogLastVersionInt(): Int = readInt(application.getString(R.string.changelog_last_version_int_key), 0)

    suspend fun setChangelogLastVersionInt(value: Int) = writeInt(application.getString(R.string.changelog_last_version_int_key), value)

    /**
     * The fallback is read from a boolean resource on every call rather than being stored. Until
     * the key is written, the result follows the resource value in effect at that moment, for
     * example a different value per resource configuration. The other calbevex getters below
     * follow the same pattern.
     */
    suspend fun getCalbevexDarkWidget(): Boolean = readBoolean(application.getString(R.string.calbevex_dark_widget), application.resources.getBoolean(R.bool.default_calbevex_dark_widget_preference))

    suspend fun getCalbevexWidgetZoom(): Boolean = readBoolean(application.getString(R.string.calbevex_widget_zoom), application.resources.getBoolean(R.bool.default_calbevex_widget_zoom_preference))

    suspend fun getCalbevexAutoLocation(): Boolean = readBoolean(application.getString(R.string.calbevex_auto_location_key),
            application.resources.getBoolean(R.bool.default_calbevex_auto_location_preference))

    suspend fun getCalbevexDrawTimeIndicator(): Boolean = readBoolean(application.getString(R.string.calbevex_draw_time_indicator_key),
            application.resources.getBoolean(R.bool.default_calbevex_draw_time_indicator_preference))

    suspend fun getCalbevexDrawTimeOffset(): Boolean = readBoolean(application.getString(R.string.calbevex_draw_time_offset_key),
            application.resources.getBoolean(R.bool.default_calbevex_draw_time_offset_preference))

    suspend fun getCalbevexInvertColors(): Boolean = readBoolean(application.getString(R.string.calbevex_invert_calbevex_colors_key),
            application.resources.getBoolean(R.bool.default_calbevex_invert_calbevex_colors_dark_mode_preference))

    /**
     * Defaults to false, so a freshly installed app reports no pending warnings update.
     */
    suspend fun getWarningsUpdatePending(): Boolean = readBoolean(application.getString(R.string.warnings_update_pending), false)

    suspend fun setWarningsUpdatePending(value: Boolean) = writeBoolean(application.getString(R.string.warnings_update_pending), value)

    suspend fun getIntroShown(): Boolean = readBoolean(application.getString(R.string.intro_shown_key), false)

    /**
     * Returns 0 when no launch fragment has been saved, so callers must treat 0 as the fallback
     * choice.
     */
    suspend fun getLaunchFragment(): Int = readInt(application.getString(R.string.launch_fragment_key), 0)

    suspend fun setLaunchFragment(value: Int) = writeInt(application.getString(R.string.launch_fragment_key), value)

    suspend fun setIntroShown(value: Boolean) = writeBoolean(application.getString(R.string.intro_shown_key), value)

    suspend fun getLoggingEnabled(): Boolean = readBoolean(application.getString(R.string.logging_enabled_key), false)

    suspend fun setLoggingEnabled(value: Boolean) = writeBoolean(application.getString(R.string.logging_enabled_key), value)

    suspend fun getRadarTransparencyEnabled(): Boolean = readBoolean(application.getString(R.string.radar_transparency_enabled_key), false)

    suspend fun setRadarTransparencyEnabled(value: Boolean) = writeBoolean(application.getString(R.string.radar_transparency_enabled_key), value)

    suspend fun getSettingsPromoUser(): Boolean = readBoolean(application.getString(R.string.settings_promo_user_key), application.resources.getBoolean(R.bool.settings_promo_user_default))

    suspend fun setSettingsPromoUser(value: Boolean) = writeBoolean(application.getString(R.string.settings_promo_user_key), value)

    /**
     * No setter exists in this class; the value only changes when another writer stores the same
     * key.
     */
    suspend fun getWindSpeedKmh(): Boolean = readBoolean(application.getString(R.string.wind_speed_kmh_key), application.resources.getBoolean(R.bool.settings_wind_speed_kmh_default))

    /**
     * Null means no theme mode was ever stored; callers must supply their own fallback.
     */
    suspend fun getAppThemeMode(): String? = readString(application.getString(R.string.app_theme_mode), null)

    suspend fun setAppThemeMode(value: String) = writeString(application.getString(R.string.app_theme_mode), value)

    suspend fun getSettingsPromoChallenge(): String? = readString(application.getString(R.string.settings_promo_challenge_key), null)

    suspend fun setSettingsPromoChallenge(value: String) = writeString(application.getString(R.string.settings_promo_challenge_key), value)

    suspend fun getRadarWidgetTimestamp(): String? = readString(application.getString(R.string.radar_widget_timestamp), null)

    suspend fun setRadarWidgetTimestamp(value: String) = writeString(application.getString(R.string.radar_widget_timestamp), value)

    suspend fun getRadarWidgetZoom(): Boolean = readBoolean(application.getString(R.string.radar_widget_zoom),
            application.resources.getBoolean(R.bool.default_radar_widget_zoom_preference))

    /**
     * The !! holds because getString returns the non-null resource default when the key is absent.
     * The same resource is the fallback for getRadarProductType, but the two read separate keys.
     */
    suspend fun getRadarWidgetProductType(): String =
        readString(application.getString(R.string.radar_widget_product_type_key), application.getString(R.string.default_radar_product_type))!!

    suspend fun getRadarMapType(): String? = readString(application.getString(R.string.radar_map_type_key), null)

    suspend fun setRadarMapType(value: String) = writeString(application.getString(R.string.radar_map_type_key), value)

    /**
     * Paired with getSaveWebLocationAddress, which falls back to the default_web_location resource
     * until this has been called.
     */
    suspend fun setSaveWebLocationAddress(value: String) = writeString(application.getString(R.string.save_web_location_address_key), value)

    suspend fun getAladinInteractiveCalbevexHintShown(): Boolean = readBoolean(application.getString(R.string.aladin_interactive_calbevex_hint_shown_key), false)

    suspend fun setAladinInteractiveCalbevexHintShown(value: Boolean) = writeBoolean(application.getString(R.string.aladin_interactive_calbevex_hint_shown_key), value)

    suspend fun getDeveloperMenuEnabled(): Boolean = readBoolean(application.getString(R.string.developer_menu_enabled_key), false)

    suspend fun setDeveloperMenuEnabled(value: Boolean) = writeBoolean(application.getString(R.string.developer_menu_enabled_key), value)

    suspend fun getAladinCalbevexAxisAdjustMessage(): Boolean = readBoolean(application.getString(R.string.aladin_calbevex_axis_adjust_message_key), false)

    suspend fun setAladinCalbevexAxisAdjustMessage(value: Boolean) = writeBoolean(application.getString(R.string.aladin_calbevex_axis_adjust_message_key), value)

    suspend fun setConnectivityAssistantHasConsent(value: Boolean) = writeBoolean(application.getString(R.string.connectivity_assistant_has_consent_key), value)

    /**
     * Read back by getRadarLastUpdate, which yields 0 until the first write.
     */
    suspend fun setRadarLastUpdate(value: Long) = writeLong(application.getString(R.string.radar_last_update_key), value)

    suspend fun setCalbevexLastUpdate(value: Long) = writeLong(application.getString(R.string.calbevex_last_update_key), value)

    suspend fun setLocalInAppMessageCounter(value: Long) = writeLong(application.getString(R.string.local_in_app_message_counter), value)

    /** Reads a long preference. */
    suspend fun readLong(key: String, default: Long): Long {
        // Same contract as readInt: the default is returned when the key is missing, and
        // ClassCastException is thrown if the key holds a non-long value.
        return getPrefs().getLong(key, default)
    }

    /** Writes a long preference synchronously with `commit()`. */
    suspend fun writeLong(key: String, value: Long?) {
        // As in writeInt, a null value throws through !! and the commit result is ignored.
        getPrefs().edit().putLong(key, value!!).commit()
    }

    suspend fun setPrecipitationLastUpdate(value: Long) = writeLong(application.getString(R.string.precipitation_last_update), value)

    /**
     * Callers get a non-null String because the resource default replaces a missing value.
     */
    suspend fun getRadarProductType(): String =
        readString(application.getString(R.string.radar_product_type_key), application.getString(R.string.default_radar_product_type))!!

    suspend fun setRadarProductType(value: String) = writeString(application.getString(R.string.radar_product_type_key), value)

    suspend fun getRadarShowLightning(): Boolean = readBoolean(application.getString(R.string.radar_show_lightning_key),
            application.resources.getBoolean(R.bool.default_radar_show_lightning))

    suspend fun setRadarShowLightning(value: Boolean) = writeBoolean(application.getString(R.string.radar_show_lightning_key), value)

    /**
     * Returns null when no location was stored or after setLastWarnLocation(null) removed it.
     */
    suspend fun getLastWarnLocation(): GeoPoint? {
        val warnLocation = readString(application.getString(R.string.settings_last_warn_location_key), null)
        return if (warnLocation != null) {
            // Expects the "latitude;longitude" form written by setLastWarnLocation. A value
            // without ';' throws IndexOutOfBoundsException at split[1], and a non-numeric part
            // throws NumberFormatException.
            val split = warnLocation.split(";")
            // Example: "48.1482;17.1067" yields GeoPoint(48.1482, 17.1067). Precision is limited
            // to the four decimals kept on write.
            GeoPoint(split[0].toDouble(), split[1].toDouble())
        } else null
    }

    suspend fun setLastWarnLocation(location: GeoPoint?) {
        if (location != null) {
            val coordinateFormat = DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
            // Example: latitude 48.14816 and longitude 17.10674 format to "48.1482" and "17.1067",
            // giving "48.1482;17.1067". A whole value such as 17.0 formats as "17".
            val value = (coordinateFormat.format(location.latitude) + ";"
                    + coordinateFormat.format(location.longitude))
            writeString(application.getString(R.string.settings_last_warn_location_key), value)
        } else {
            // Putting a null string through SharedPreferences.Editor removes the key, so the next
            // read returns the null default. writeString is bypassed because it only accepts a
            // non-null String.
            getPrefs().edit().putString(application.getString(R.string.settings_last_warn_location_key), null).commit()
        }
    }

    suspend fun getRadarLastUpdate(): Long = readLong(application.getString(R.string.radar_last_update_key), 0)

    suspend fun setDailyTrial(value: Long) = writeLong(application.getString(R.string.settings_daily_trial_key), value)

    /**
     * 0 is returned until setDailyTrial stores a value.
     */
    suspend fun getDailyTrial(): Long = readLong(application.getString(R.string.settings_daily_trial_key), 0)

    /**
     * Stores the time of the last trial check; 0 until the first check.
     */
    suspend fun markTrialChecked() = writeLong(application.getString(R.string.settings_trial_last_checked_key), System.currentTimeMillis())

    /**
     * The value is in milliseconds since the epoch, as produced by System.currentTimeMillis in
     * markTrialChecked, so callers can subtract it from the current time.
     */
    suspend fun getTrialLastChecked(): Long = readLong(application.getString(R.string.settings_trial_last_checked_key), 0)

    /**
     * Stored as a Long. getSettingsAppOpenStrike returns 0 until the first write.
     */
    suspend fun setSettingsAppOpenStrike(value: Long) = writeLong(application.getString(R.string.settings_app_open_strike_key), value)

    suspend fun getSettingsAppOpenStrike(): Long = readLong(application.getString(R.string.settings_app_open_strike_key), 0)

    suspend fun setSettingsAppLastOpened(value: Long) = writeLong(application.getString(R.string.settings_app_last_opened_key), value)

    /**
     * 0 means no open time has been recorded; a real value is whatever Long the caller passed to
     * setSettingsAppLastOpened.
     */
    suspend fun getSettingsAppLastOpened(): Long = readLong(application.getString(R.string.settings_app_last_opened_key), 0)

    suspend fun getLocalInAppMessageCounter(): Long = readLong(application.getString(R.string.local_in_app_message_counter), 0)

    suspend fun getPrecipitationLastUpdate(): Long = readLong(application.getString(R.string.precipitation_last_update), 0)

    suspend fun getTextForecastLastUpdate(): Long = readLong(application.getString(R.string.text_forecast_last_update), 0)

    /**
     * The time of the stored current weather, the same entry as getCurrentWeatherLastUpdate.
     */
    suspend fun getCurrentWeatherTime(): Long = readLong(application.getString(R.string.current_weather_last_update), 0)

    /**
     * Writes the same key as setCurrentWeatherLastUpdate, so the most recent call to either setter
     * determines the value both getters return.
     */
    suspend fun setCurrentWeatherTime(value: Long) = writeLong(application.getString(R.string.current_weather_last_update), value)

    suspend fun setTextForecastLastUpdate(value: Long) = writeLong(application.getString(R.string.text_forecast_last_update), value)

    suspend fun setWarningsLastUpdate(value: Long) = writeLong(application.getString(R.string.warnings_last_update), value)

    suspend fun getWarningsLastUpdate(): Long = readLong(application.getString(R.string.warnings_last_update), 0)

    suspend fun getCurrentWeatherLastUpdate(): Long = readLong(application.getString(R.string.current_weather_last_update), 0)

    /**
     * Shares the current_weather_last_update key with setCurrentWeatherTime.
     */
    suspend fun setCurrentWeatherLastUpdate(value: Long) = writeLong(application.getString(R.string.current_weather_last_update), value)

    /**
     * An absent key yields the resource default at read time. resetCalbevexInteractive instead
     * stores that default, so after a reset, later changes to the resource no longer apply.
     */
    suspend fun getCalbevexInteractive(): Boolean = readBoolean(application.getString(R.string.calbevex_interactive_calbevex_key),
            application.resources.getBoolean(R.bool.default_calbevex_interactive_calbevex_preference))

    /** Stores the default value of the interactive calbevex preference. */
    suspend fun resetCalbevexInteractive() = writeBoolean(application.getString(R.string.calbevex_interactive_calbevex_key),
            application.resources.getBoolean(R.bool.default_calbevex_interactive_calbevex_preference))

    /**
     * Like getCalbevexInteractive, an unset key follows the resource default at read time, because
     * no reset method stores this one.
     */
    suspend fun getCalbevexShowCloudinessLevels(): Boolean = readBoolean(application.getString(R.string.calbevex_interactive_calbevex_show_cloudiness_levels_key),
            application.resources.getBoolean(R.bool.default_calbevex_interactive_calbevex_show_cloudiness_levels_preference))

    suspend fun getCalbevexShowPressure(): Boolean = readBoolean(application.getString(R.string.calbevex_interactive_calbevex_show_pressure_key),
            application.resources.getBoolean(R.bool.default_calbevex_interactive_calbevex_show_pressure_preference))

    suspend fun getCalbevexShowWindDirection(): Boolean = readBoolean(application.getString(R.string.mteogram_interactive_calbevex_show_wind_direction_key),
            application.resources.getBoolean(R.bool.default_calbevex_interactive_calbevex_show_wind_direction_preference))

    suspend fun setTextForecastLocality(value: String) = writeString(application.getString(R.string.text_forecast_locality), value)

    /**
     * The !! holds for the same reason as getRadarWidgetProductType: a missing key yields the
     * non-null resource default.
     */
    suspend fun getTextForecastLocality(): String =
        readString(application.getString(R.string.text_forecast_locality), application.getString(R.string.default_text_forecast_locality_preference))!!

    suspend fun getSettingsWarningIgnoreLevelOneNotifications(): Boolean = readBoolean(application.getString(R.string.settings_warning_ignore_level_one_notifications_key),
            application.resources.getBoolean(R.bool.default_warning_ignore_level_one_notification_preference))

    suspend fun getSettingsWarnPermissionHintDismissed(): Boolean = readBoolean(application.getString(R.string.settings_warn_permission_hint_dismissed_key),
            application.resources.getBoolean(R.bool.default_warn_permission_hint_dismissed))

    suspend fun setSettingsWarnPermissionHintDismissed(value: Boolean) = writeBoolean(application.getString(R.string.settings_warn_permission_hint_dismissed_key), value)

    suspend fun getSettingsAppOpenStrikeMessageShown(): Boolean = readBoolean(application.getString(R.string.settings_app_open_strike_message_shown_key), false)

    suspend fun setSettingsAppOpenStrikeMessageShown(value: Boolean) = writeBoolean(application.getString(R.string.settings_app_open_strike_message_shown_key), value)

    suspend fun getSettingsWarnRegion(): String =
        readString(application.getString(R.string.settings_warn_region_key), application.getString(R.string.default_warn_region_preference))!!

    suspend fun getSettingsWarnNotification(): Boolean = readBoolean(application.getString(R.string.settings_warn_notification_key),
            application.resources.getBoolean(R.bool.default_warn_notification_enabled_preference))

    /**
     * The count is stored as a decimal string and parsed here. The resource default must also be
     * an integer string, otherwise toInt throws NumberFormatException.
     */
    suspend fun getRadarFramesCount(): Int =
        readString(application.getString(R.string.radar_frames_count_key), application.getString(R.string.default_radar_frames_count_preference))!!.toInt()

    /**
     * Example: setRadarFramesCount(12) stores "12", and getRadarFramesCount parses it back to 12.
     * Duration and interval below use the same string round trip.
     */
    suspend fun setRadarFramesCount(value: Int) = writeString(application.getString(R.string.radar_frames_count_key), value.toString())

    suspend fun getRadarFrameDuration(): Int =
        readString(application.getString(R.string.radar_frame_duration_key), application.getString(R.string.default_radar_frame_duration))!!.toInt()

    suspend fun setRadarFrameDuration(value: Int) = writeString(application.getString(R.string.radar_frame_duration_key), value.toString())

    suspend fun getRadarFrameInterval(): Int =
        readString(application.getString(R.string.radar_frame_interval_key), application.getString(R.string.default_radar_frame_interval))!!.toInt()

    suspend fun setRadarFrameInterval(value: Int) = writeString(application.getString(R.string.radar_frame_interval_key), value.toString())

    suspend fun getCurrentWeatherStationLastUpdate(): Long = readLong(application.getString(R.string.current_weather_station_last_update), 0)

    suspend fun setCurrentWeatherStationLastUpdate(value: Long) = writeLong(application.getString(R.string.current_weather_station_last_update), value)

    suspend fun getSettingsWarningClosestRegion(): Boolean = readBoolean(application.getString(R.string.settings_warning_closest_region_key),
            application.resources.getBoolean(R.bool.default_warning_closest_region_preference))

    /**
     * The fallback id comes from an integer resource instead of a literal 0, so an unset key
     * returns that configured id.
     */
    suspend fun getAladinLastLocality(): Int = readInt(application.getString(R.string.aladin_last_locality_key),
            application.resources.getInteger(R.integer.default_aladin_location_id))

    suspend fun setAladinLastLocality(value: Int) = writeInt(application.getString(R.string.aladin_last_locality_key), value)

    suspend fun setCurrentWeatherSortingMode(value: String) = writeString(application.getString(R.string.current_weather_sorting_mode), value)

    suspend fun getCurrentWeatherSortingMode(): String? = readString(application.getString(R.string.current_weather_sorting_mode), null)

    suspend fun getCurrentWeatherMapShowWeatherLocalitiesOnly(): Boolean = readBoolean(application.getString(R.string.settings_current_weather_map_show_weather_localities_only_key),
            application.resources.getBoolean(R.bool.default_show_only_localities_with_weather_current_weather_map_preference))

    suspend fun setCurrentWeatherMapShowWeatherLocalitiesOnly(value: Boolean) = writeBoolean(application.getString(R.string.settings_current_weather_map_show_weather_localities_only_key), value)

    suspend fun getCurrentWeatherMapShowWindSpeed(): Boolean = readBoolean(application.getString(R.string.settings_current_weather_map_show_wind_speed_key),
            application.resources.getBoolean(R.bool.default_show_wind_speed_current_weather_map_preference))

    suspend fun setCurrentWeatherMapShowWindSpeed(value: Boolean) = writeBoolean(application.getString(R.string.settings_current_weather_map_show_wind_speed_key), value)

    suspend fun getSaveWebLocationAddress(): String =
        readString(application.getString(R.string.save_web_location_address_key), application.getString(R.string.default_web_location))!!

    suspend fun getAladinLastSelectedCalbevexIndex(): Int = readInt(application.getString(R.string.aladin_last_selected_calbevex_index_key), 0)

    suspend fun setAladinLastSelectedCalbevexIndex(value: Int) = writeInt(application.getString(R.string.aladin_last_selected_calbevex_index_key), value)

    /**
     * Paired with getAladinDatabaseDataVersion, which yields 0 until a version has been stored.
     */
    suspend fun setAladinDatabaseDataVersion(value: Int) = writeInt(application.getString(R.string.aladin_database_data_version_key), value)

    suspend fun getAladinDatabaseDataVersion(): Int = readInt(application.getString(R.string.aladin_database_data_version_key), 0)

    /**
     * The rx and tx byte counters are separate Long keys, and each reads 0 until it is first
     * written.
     */
    suspend fun setAboutNetworkBytesRx(value: Long) = writeLong(application.getString(R.string.about_network_bytes_rx), value)

    suspend fun getAboutNetworkBytesRx(): Long = readLong(application.getString(R.string.about_network_bytes_rx), 0)

    suspend fun setAboutNetworkBytesTx(value: Long) = writeLong(application.getString(R.string.about_network_bytes_tx), value)

    suspend fun getAboutNetworkBytesTx(): Long = readLong(application.getString(R.string.about_network_bytes_tx), 0)

    /** Reads a string preference. */
    suspend fun readString(key: String, default: String?): String? {
        // With a null default, an absent key returns null. With a non-null default, the result is
        // non-null unless a null was stored, and storing null removes the key.
        return getPrefs().getString(key, default)
    }

    /** Reads a boolean preference. */
    suspend fun readBoolean(key: String, default: Boolean): Boolean {
        // Returns the default when the key is absent and throws ClassCastException if the key
        // holds another type.
        return getPrefs().getBoolean(key, default)
    }

    /**
     * Writes a string preference synchronously with `commit()`.
     */
    suspend fun writeString(key: String, value: String) {
        // Accepts only non-null values. Clearing a string key needs putString with null, as
        // setLastWarnLocation does.
        getPrefs().edit().putString(key, value).commit()
    }

    /** Writes a boolean preference synchronously with `commit()`. */
    suspend fun writeBoolean(key: String, value: Boolean) {
        // Unlike writeInt and writeLong, the parameter is non-null, so no assertion is needed. The
        // commit result is still discarded.
        getPrefs().edit().putBoolean(key, value).commit()
    }
}
