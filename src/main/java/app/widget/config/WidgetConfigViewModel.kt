/*
 * Backs a widget configuration screen by loading the stored widget entity and the station list on
 * IO coroutines and publishing both through LiveData. It also registers a listener on the default
 * SharedPreferences that flags any change. When the ViewModel is cleared and that flag is set, it
 * builds a new entity from the current preference values, saves it, and enqueues a widget update.
 * Instances are created through the assisted factory, which supplies the widget id at
 * construction.
 */
package app.widget.config

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.datetime.SingleLiveEvent
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherWidgetEntity
import logging.AppLog
import app.repository.StationRepository
import app.widget.WidgetDataManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService

class WidgetConfigViewModel @AssistedInject constructor(
    val application: Application,
    val db: WidgetDatabase,
    private val runtimeDb: RuntimeDatabase,
    private val repository: StationRepository,
    @Assisted private val widgetId: Int,
) : ViewModel() {

    /**
     * Receives whatever the DAO returns for this widget id, posted from a background thread in
     * loadWidgetConfig.
     */
    val widgetConfigLiveData = MutableLiveData<CurrentWeatherWidgetEntity?>()

    private val stationsLive = MutableLiveData<List<*>?>()
    val stationsLiveData: LiveData<List<*>?> = stationsLive

    /**
     * Posted with true only when the local table is empty and the repository fetch also fails.
     */
    private val noStationEvent = SingleLiveEvent<Boolean>()
    val noStationLiveData: LiveData<Boolean> = noStationEvent

    /**
     * Set by the listener on a change to any key, whichever it is, and checked in onCleared to
     * decide whether to save and refresh.
     */
    private var prefsChanged = false

    private var preferences: SharedPreferences? = null

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly, so a listener
     * created inline could be garbage collected.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> prefsChanged = true }

    init {
        registerPreferenceListener()
        loadWidgetConfig()
    }

    private fun registerPreferenceListener() {
        // The preferences field is assigned inside this coroutine, so it stays null until the
        // coroutine runs on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            preferences = PreferenceManager.getDefaultSharedPreferences(application)
            preferences!!.registerOnSharedPreferenceChangeListener(preferenceListener)
        }
    }

    private fun updateWidget() {
        AppLog.info("Prefs changed, updating widget")
        WidgetUpdateJobIntentService.enqueue(
            application,
            3,
            widgetId
        )
    }

    override fun onCleared() {
        super.onCleared()
        preferences!!.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        if (prefsChanged) {
            // A standalone scope is used because viewModelScope is cancelled once the ViewModel is
            // cleared. The update is enqueued only after the save call has returned.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                saveWidgetConfig()
                updateWidget()
            }
        }
    }

    fun reloadStations() {
        viewModelScope.launch(Dispatchers.IO) {
            loadStations()
        }
    }

    private suspend fun loadStations() {
        // first check if we have list of station stored
        // after saving list locally we will trigger change by loading from db
        val stationList = runtimeDb.getEntryDao().getStations()
        // A non-empty local list is posted as is. Otherwise the repository is asked to fetch
        // stations, and on success the table is read again so the posted list comes from the
        // database.
        if (!stationList.isNullOrEmpty()) {
            stationsLive.postValue(stationList)
        } else {
            if (repository.loadStations()) {
                stationsLive.postValue(runtimeDb.getEntryDao().getStations())
            } else {
                noStationEvent.postValue(true)
                // On failure the original null or empty result is still posted, so observers
                // receive a value alongside the event.
                stationsLive.postValue(stationList)
            }
        }
    }

    fun loadWidgetConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            widgetConfigLiveData.postValue(db.getCurrentWeatherDao().getWidgetWeather(widgetId))
            // This launches a separate coroutine, so the station load starts after the config is
            // posted but is not awaited here.
            reloadStations() // initial load of station list
        }
    }

    /**
     * Each setting falls back to a resource default when its key is absent. The entity is built
     * only from preferences, not from widgetConfigLiveData.
     */
    private fun saveWidgetConfig() {
        val preferences = preferences
        val showClosestStation = preferences!!.getBoolean(
            application.getString(R.string.settings_current_weather_show_closest_station_key),
            application.resources.getBoolean(R.bool.default_show_closest_station_current_weather_widget_preference)
        )
        val stationId = preferences.getString(
            application.getString(R.string.current_weather_station_key),
            application.getString(R.string.default_current_weather_station_widget_preference)
        )
        val showDesc = preferences.getBoolean(
            application.getString(R.string.settings_current_weather_show_desc_key),
            application.resources.getBoolean(R.bool.default_show_desc_widget_preference)
        )
        val showWindPref = preferences.getBoolean(
            application.getString(R.string.settings_current_weather_show_wind_key),
            application.resources.getBoolean(R.bool.default_show_wind_preference)
        )
        val openCalbevexOnClick = preferences.getBoolean(
            application.getString(R.string.settings_current_weather_open_calbevex_key),
            application.resources.getBoolean(R.bool.default_current_weather_widget_open_calbevex_preference)
        )
        AppLog.info("Storing config for widget id: $widgetId, stationId: $stationId")
        val entity = CurrentWeatherWidgetEntity().apply {
            // The qualified this is needed because inside apply the entity's own widgetId would
            // otherwise shadow the ViewModel's.
            widgetId = this@WidgetConfigViewModel.widgetId
            this.stationId = stationId
            isClosestStation = showClosestStation
            isDetails = showDesc
            isWind = showWindPref
            isOpenAladin = openCalbevexOnClick
        }
        WidgetDataManager.saveCurrentWeatherWidget(db, entity)
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(widgetId: Int): WidgetConfigViewModel
    }

    companion object FactoryProvider {
        fun createFactory(
            assistedFactory: AssistedFactory,
            widgetId: Int
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The requested modelClass is ignored, and the cast is unchecked, so this
                    // factory always yields a WidgetConfigViewModel.
                    return assistedFactory.create(widgetId) as T
                }
            }
        }
    }
}
