/*
 * Holds the configuration screen state for one widget. It watches the widget's stored row, looks
 * up the locality name in the calbevex database and publishes the result as an AladinSettings
 * through configuration. Any write to the default SharedPreferences, or a successful
 * selectLocation, sets prefsChanged. On clear it detaches both listeners. If the flag is set, it
 * builds a new AladinData from locationId and the current preference values, saves it, then
 * enqueues a widget update on an IO coroutine outside viewModelScope.
 */
package app.widget.config

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import sk.lorlevia.shmuapp.db.entity.AladinData
import app.model.AladinSettings
import logging.AppLog
import app.widget.WidgetDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService

/**
 * Edits the calbevex settings of one widget. Changes are saved and the widget refreshed only in
 * onCleared, and only when prefsChanged is set.
 */
class CalbevexWidgetConfigurationViewModel(val application: Application,
                                            val calbevexDatabase: CalbevexDatabase,
                                            private val widgetDatabase: WidgetDatabase,
                                            private val widgetId: Int
) : ViewModel() {
    /**
     * Assigned by loadPreferences on an IO coroutine; storeWidgetConfig and onCleared dereference
     * it with !!, so they expect that coroutine to have run.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Never reset to false, so once any change is seen, clearing always stores and refreshes.
     */
    private var prefsChanged = false
    /**
     * Null until the observed row or selectLocation supplies an id; storeWidgetConfig then falls
     * back to the default_aladin_location_id integer resource.
     */
    private var locationId: Int? = null
    /**
     * Filled with postValue from IO, so observers receive each value later on the main thread.
     */
    val configuration = MutableLiveData<AladinSettings>()
    /**
     * Only selectLocation posts here; the name of the stored locality goes into configuration
     * instead.
     */
    val locationName = MutableLiveData<String>()

    /**
     * Runs for every emission of widgetLiveData, including null when the widget has no stored row,
     * which emitConfiguration ignores.
     */
    private val widgetObserver = Observer<AladinData?> { widgetAladinData ->
        AppLog.info("Widget data changed:$widgetAladinData")
        emitConfiguration(widgetAladinData)
    }

    /**
     * The one LiveData that widgetObserver is attached to, so onCleared removes it from the same
     * instance.
     */
    private val widgetLiveData = widgetDatabase.aladinDao.observeByWidgetId(widgetId)

    /**
     * The changed key is ignored: a write to any default preference, even one unrelated to this
     * widget, marks the config as changed.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        prefsChanged = true
    }

    /**
     * Attaching the observer at construction lets configuration follow the stored row before any
     * UI subscribes.
     */
    init {
        observeLocation()
        loadPreferences()
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays attached until onCleared
     * removes it.
     */
    private fun observeLocation() {
        widgetLiveData
            .observeForever(widgetObserver)
    }

    /**
     * The locality lookup reads the database, so it runs on IO; an unknown locality gives an empty
     * name instead of failing.
     */
    private fun emitConfiguration(widgetAladinData: AladinData?) {
        viewModelScope.launch(Dispatchers.IO) {
            widgetAladinData?.let {
                // Remembering the stored locality means a later save keeps it unless
                // selectLocation replaces it.
                locationId = widgetAladinData.localityId
                // localityId and calbevexType are forced with !!, so a stored row is expected to
                // have both set.
                val locationName = calbevexDatabase.calbevexDao.getById(widgetAladinData.localityId!!)?.name ?: ""
                configuration.postValue(AladinSettings(
                    widgetAladinData.isClosestLocality,
                    locationName,
                    widgetAladinData.calbevexType!!,
                    widgetAladinData.isTemperature,
                    widgetAladinData.isCloudiness,
                    widgetAladinData.isPrecipitation,
                    widgetAladinData.isPressure,
                    widgetAladinData.isWindSpeed,
                    widgetAladinData.isWindDirection
                ))
            }
        }
    }

    private fun loadPreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            // Getting the default preferences may read from disk, which is why this runs on IO
            // rather than in init directly.
            preferences = PreferenceManager.getDefaultSharedPreferences(application)
            preferences!!.registerOnSharedPreferenceChangeListener(preferenceListener)
        }
    }

    private fun notifyWidgetUpdate() {
        AppLog.info("Prefs changed, updating widget")
        WidgetUpdateJobIntentService.enqueue(application, 1, widgetId)
    }

    private fun storeWidgetConfig() {
        // A fresh entity is built instead of editing the observed one; each flag reads its
        // preference key and uses the matching bool resource when the key is unset.
        val entity = AladinData().apply {
            this.widgetId = this@CalbevexWidgetConfigurationViewModel.widgetId
            // Example: with no stored row and no selection, locationId is still null, so the
            // resource default id is saved.
            localityId = this@CalbevexWidgetConfigurationViewModel.locationId
                ?: application.resources.getInteger(R.integer.default_aladin_location_id)
            calbevexType = preferences!!.getString(
                application.getString(R.string.aladin_widget_type_key),
                application.getString(R.string.default_aladin_type_widget_preference)
            )
            isClosestLocality = preferences!!.getBoolean(
                application.getString(R.string.aladin_widget_closest_locality_key),
                application.resources.getBoolean(R.bool.default_widget_aladin_closest_location_preference)
            )
            isTemperature = preferences!!.getBoolean(
                application.getString(R.string.aladin_temperature_key),
                application.resources.getBoolean(R.bool.default_widget_aladin_temperature_preference)
            )
            isCloudiness = preferences!!.getBoolean(
                application.getString(R.string.aladin_cloudiness_key),
                application.resources.getBoolean(R.bool.default_widget_aladin_cloudiness_preference)
            )
            isPrecipitation = preferences!!.getBoolean(
                application.getString(R.string.aladin_precipitation_key),
                application.resources.getBoolean(R.bool.default_widget_aladin_precipitation_preference)
            )
            isPressure = preferences!!.getBoolean(
                application.getString(R.string.aladin_pressure_key),
                application.resources.getBoolean(R.bool.default_widget_aladin_pressure_preference)
            )
            isWindSpeed = preferences!!.getBoolean(
                application.getString(R.string.aladin_wind_speed_key),
                application.resources.getBoolean(R.bool.default_widget_aladin_wind_speed_preference)
            )
            isWindDirection = preferences!!.getBoolean(
                application.getString(R.string.aladin_wind_direction_key),
                application.resources.getBoolean(R.bool.default_widget_aladin_wind_direction_preference)
            )
        }
        AppLog.info("Storing config for widget id: $widgetId, calbevexType: ${entity.calbevexType}")
        WidgetDataManager.saveAladinWidget(widgetDatabase, entity)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering first stops later preference writes from flipping prefsChanged.
        preferences!!.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        widgetLiveData.removeObserver(widgetObserver)
        if (prefsChanged) {
            // viewModelScope is already cancelled at this point, so a separate scope with its own
            // SupervisorJob is used; the save is called before the update is enqueued.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                storeWidgetConfig()
                notifyWidgetUpdate()
            }
        }
    }

    /**
     * locationId changes at once, but prefsChanged is set only when the lookup finds the id, so an
     * unknown id updates locationId while leaving the flag as it was.
     */
    fun selectLocation(id: Int) {
        locationId = id
        viewModelScope.launch(Dispatchers.IO) {
            calbevexDatabase.calbevexDao.getById(id)?.let {
                locationName.postValue(it.name)
                prefsChanged = true
            }
        }
    }

    /**
     * Callers pass only widgetId; whoever implements this supplies the other constructor
     * arguments.
     */
    interface AssistedFactory {
        fun create(widgetId: Int): CalbevexWidgetConfigurationViewModel
    }

    companion object {
        /**
         * The returned factory ignores modelClass and always builds this ViewModel for the given
         * widgetId, so it should only be used to request this class.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            widgetId: Int
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(widgetId) as T
            }
        }
    }
}
