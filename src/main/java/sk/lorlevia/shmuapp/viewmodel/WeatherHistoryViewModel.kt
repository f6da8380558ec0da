/*
 * Loads one station's weather history on request and publishes three values: the station name, UI
 * data built from the result with the wind-speed preference, and a loading state code. loadHistory
 * sets IN_PROGRESS on the caller's thread before fetching on IO. Any exception during the fetch,
 * name lookup or data building ends in FAILED.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.configuration.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.StationApi
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import app.ui.WeatherHistoryUiData

class WeatherHistoryViewModel(
    private val application: Application,
    val webService: StationApi,
    val runtimeDb: RuntimeDatabase,
    val prefs: PreferenceStore
) : ViewModel() {

    private val stationState = MutableLiveData<WeatherHistoryUiData>()
    val station: LiveData<WeatherHistoryUiData>
        get() = stationState

    private val historyState = MutableLiveData<String>()
    val history: LiveData<String>
        get() = historyState

    private val loadingState = MutableLiveData<Int>()
    val loading: LiveData<Int>
        get() = loadingState

    init {
        loadingState.value = IDLE
    }

    /**
     * Must be called on the main thread because it sets loadingState directly.
     */
    fun loadHistory(requestedStationId: String, showSolar: Boolean) {
        loadingState.value = IN_PROGRESS
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A non-numeric id makes toInt throw, and the catch turns that into FAILED.
                val result = webService.fetchHistory(requestedStationId.toInt())
                // first throws when no stored station has this id, which leads to FAILED. The name
                // is posted before the station data, so a later failure can leave history already
                // updated.
                historyState.postValue(runtimeDb.entryDao.getStations().first { it.stationId == requestedStationId }.stationName)
                stationState.postValue(WeatherHistoryUiData(result, prefs.getWindSpeedKmh()))
                loadingState.postValue(DONE)
            } catch (e: Exception) {
                loadingState.postValue(FAILED)
            }
        }
    }

    // States published through [loading].
    companion object {
        /**
         * DONE is 4, not 3, so observers should compare against these constants rather than rely
         * on their order.
         */
        const val IDLE = 0
        const val IN_PROGRESS = 1
        const val FAILED = 2
        const val DONE = 4
    }
}
