/*
 * Holds the current-weather station list for the screen by merging three inputs into one
 * MediatorLiveData: repository station updates, a sort trigger, and device location. Location is
 * merged only when fine-location permission was already granted at construction. Each repository
 * emission is sorted by the current sortMode before it is posted, and a sort-mode change re-sorts
 * the snapshot already posted, in place. A distance sort with no known location sets sortPending,
 * and the next location emission completes that sort. Sort mode and wind unit load from
 * preferences on the IO dispatcher during init, and refreshes set loadingState around the
 * repository load.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.LocationLiveData
import logging.AppLog
import resource.Resource
import app.weather.model.WeatherSnapshot
import app.configuration.PreferenceStore
import app.repository.StationRepository
import app.datetime.DateUtils
import app.datetime.LocationUtils
import app.geo.model.GeoPoint
import app.weather.model.SortMode
import java.util.Date

class CurrentWeatherViewModel(private val application: Application,
                              val prefs: PreferenceStore,
                              private val currentWeatherRepository: StationRepository
                              ): ViewModel() {

    /**
     * Set when a distance sort could not run for lack of a location; only the location observer
     * clears it, after re-sorting.
     */
    private var sortPending = false
    private val sortTrigger = MutableLiveData<Unit>()

    val repository
        get() = currentWeatherRepository
    private val currentWeather = MediatorLiveData<Resource<WeatherSnapshot>?>()
    val weatherData: LiveData<Resource<WeatherSnapshot>?>
        get() = currentWeather
    val stations
        get() = currentWeatherRepository.observeSavedStations()
    private val windSpeedKmhData = MutableLiveData<Boolean>()
    val windSpeedKmh: LiveData<Boolean>
        get() = windSpeedKmhData
    private val loading = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loading
    /**
     * Declared as MutableLiveData but backed by a MediatorLiveData and used only as settable
     * state; ALPHABET stays the default until loadPreferences posts a stored mode.
     */
    val sortMode: MutableLiveData<SortMode> = MediatorLiveData()
    val locationSource = LocationLiveData(application)

    init {
        sortMode.value = SortMode.ALPHABET
        currentWeather.addSource(currentWeatherRepository.getStations()) { data ->
            data?.let {
                sortWeather(it)
            }
        }
        currentWeather.addSource(sortTrigger) {
            sortCurrentWeather()
        }

        // The permission is checked once, so a grant made after construction never adds the
        // location source to this mediator.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            currentWeather.addSource(locationSource) {
                if (sortPending) {
                    AppLog.info("Location sort pending, sorting now")
                    sortPending = false
                    sortCurrentWeather()
                }
            }
        }

        loadPreferences()
    }

    fun setSortMode(mode: SortMode) {
        // Both posts reach the main thread in the order they are made, so sortMode already holds
        // the new mode when the trigger runs sortCurrentWeather.
        viewModelScope.launch(Dispatchers.IO) {
            sortMode.postValue(mode)
            sortTrigger.postValue(Unit)
            prefs.setCurrentWeatherSortingMode(mode.name)
        }
    }

    fun selectStation(stationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.toggleFavorite(stationId)
        }
    }

    fun refreshIfStale() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!isDataOutdated()) {
                refreshWeather()
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            refreshWeather()
        }
    }

    fun hasLocation(): Boolean {
        return locationSource.value?.location != null
    }

    fun isLocationInBounds(): Boolean {
        val location = locationSource.value?.location ?: return false
        return LocationUtils.wideBounds.contains(GeoPoint(location.latitude, location.longitude))
    }

    /**
     * Sets loading to true before the repository load and to false after it, so observers see true
     * for the whole load.
     */
    private suspend fun refreshWeather() {
        loading.postValue(true)
        currentWeatherRepository.loadStations()
        loading.postValue(false)
    }

    private suspend fun isDataOutdated(): Boolean {
        val time = prefs.getCurrentWeatherTime()
        val dateTime = Date(time)
        val currentDateTime = Date()
        return DateUtils.isSameHour(dateTime, currentDateTime)
    }

    private fun loadPreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            val mode = prefs.getCurrentWeatherSortingMode()
            if (mode != null) {
                // This background post can replace the ALPHABET default that init set
                // synchronously.
                sortMode.postValue(SortMode.companion.fromName(mode))
            }
            windSpeedKmhData.postValue(prefs.getWindSpeedKmh())
        }
    }

    /**
     * Sorts the snapshot the mediator already holds in place and reposts the same object so
     * observers are notified; it does nothing until data has arrived.
     */
    private fun sortCurrentWeather() {
        val currentValue = currentWeather.value
        currentValue?.data?.let {
            AppLog.info("Sorting current weather by ${sortMode.value}")
            if (sortMode.value == SortMode.DISTANCE && locationSource.value?.location == null) {
                AppLog.warning("Cannot sort by distance, set pending")
                // Returns without posting; the location observer calls this method again once a
                // fix arrives.
                sortPending = true
                return
            }
            it.sortBy(sortMode.value!!, locationSource.value?.location)
            currentWeather.postValue(currentValue)
        }
    }

    /**
     * Unlike sortCurrentWeather, this posts the incoming resource even when sorting is deferred or
     * the resource has no data, so those updates still reach observers.
     */
    private fun sortWeather(data: Resource<WeatherSnapshot>) {
        data.data?.let {
            AppLog.info("Sorting current weather by ${sortMode.value}")
            if (sortMode.value == SortMode.DISTANCE && locationSource.value?.location == null) {
                AppLog.warning("Cannot sort by distance, set pending")
                sortPending = true
            } else {
                it.sortBy(sortMode.value!!, locationSource.value?.location)
            }
        }
        currentWeather.postValue(data)
    }
}
