/*
 * Provides the map state for a current-weather screen: display flags read from a PreferenceStore
 * and a merged stream of station weather snapshots. Construction starts an IO coroutine that reads
 * the flags and then sets loaded to true, so the flags keep their defaults until then. mergedData
 * re-emits the repository's current stations when they change and when refreshEvent fires. Each
 * toggle flips its flag under a shared mutex, stores it, and then posts to refreshEvent so
 * observers redraw with the new setting.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.configuration.PreferenceStore
import app.datetime.SingleLiveEvent
import app.geo.model.CameraPosition2
import app.repository.StationRepository
import app.weather.model.WeatherSnapshot
import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CurrentWeatherMapViewModel(val prefs: PreferenceStore, val repository: StationRepository) :
    ViewModel() {

    var cameraPosition: CameraPosition2? = null

    /**
     * Turns true only after all three preference values have been assigned, so callers can wait
     * for it before reading the flags.
     */
    private val _loaded = MutableLiveData<Boolean>(false)
    val loaded: LiveData<Boolean>
        get() = _loaded

    init {
        loadPreferences()
    }

    private val refreshEvent = SingleLiveEvent<Boolean>()

    private val _mergedData = MediatorLiveData<Resource<WeatherSnapshot>>()
    val mergedData: LiveData<Resource<WeatherSnapshot>>
        get() = _mergedData

    init {
        // Re-emit the current stations whenever they change or a refresh is requested
        _mergedData.addSource(repository.getStations(), Observer {
            _mergedData.value = repository.getStations().value
        })
        // The posted value is ignored; the event only pushes the same station data again.
        _mergedData.addSource(refreshEvent, Observer {
            _mergedData.value = repository.getStations().value
        })
    }


    private val toggleMutex = Mutex()

    /**
     * Written on an IO thread and read from other threads, so it is volatile to make the change
     * visible.
     */
    @Volatile
    var showWeatherLocalitiesOnly: Boolean = false
        private set

    @Volatile
    var showWindSpeed: Boolean = false
        private set

    var windSpeedKmh: Boolean = false
        private set

    private fun loadPreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            showWeatherLocalitiesOnly = prefs.getCurrentWeatherMapShowWeatherLocalitiesOnly()
            showWindSpeed = prefs.getCurrentWeatherMapShowWindSpeed()
            windSpeedKmh = prefs.getWindSpeedKmh()
            _loaded.postValue(true)
        }
    }

    var selected: Boolean = false

    fun toggleShowWeatherLocalitiesOnly() {
        viewModelScope.launch(Dispatchers.IO) {
            // Both toggles share this lock, so the read-flip-store steps never interleave; two
            // quick taps go false to true to false, and the stored value matches the field.
            toggleMutex.withLock {
                showWeatherLocalitiesOnly = !showWeatherLocalitiesOnly
                prefs.setCurrentWeatherMapShowWeatherLocalitiesOnly(showWeatherLocalitiesOnly)
            }
            // Posted after the lock is released and the preference is stored, so observers of
            // mergedData see the updated flag.
            refreshEvent.postValue(null)
        }
    }

    fun toggleShowWindSpeed() {
        viewModelScope.launch(Dispatchers.IO) {
            toggleMutex.withLock {
                showWindSpeed = !showWindSpeed
                prefs.setCurrentWeatherMapShowWindSpeed(showWindSpeed)
            }
            refreshEvent.postValue(null)
        }
    }
}
