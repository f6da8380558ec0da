/*
 * Loads precipitation station data from the network or from the copy in the runtime database and
 * exposes it, with a loading flag, as LiveData. loadPrecipitation raises the loading flag,
 * fetches, and hands the result to applyPrecipitation, which saves it for widgets, filters the
 * stations, then posts the data and clears the flag. refresh instead reads the stored copy unless
 * DateUtils.isSameHour reports that the last update time and now fall in different hours. Both
 * paths drop stations without a first value and then stations sharing a position.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.StationApi
import app.configuration.PreferenceStore
import app.widget.WidgetDataManager
import app.datetime.DateUtils
import app.datetime.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLog
import app.geo.model.GeoPoint
import app.geo.model.CameraPosition2
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.UserStoreDatabase
import sk.lorlevia.shmuapp.dto.PrecipitationStationData
import sk.lorlevia.shmuapp.utils.PrecipitationData
import java.util.Date

class PrecipitationViewModel(
    val prefs: PreferenceStore,
    private val runtimeDatabase: RuntimeDatabase,
    private val userStoreDatabase: UserStoreDatabase,
    val service: StationApi
) : ViewModel() {

    private val precipitation = MediatorLiveData<PrecipitationData?>()
    private val loading = MediatorLiveData<Boolean>()
    private val stations = SingleLiveEvent<List<PrecipitationStationData>>()

    var selectedStation: CameraPosition2? = null

    var historyHours: Int = 24

    var refreshing = false

    /**
     * Widget saving runs before the station list is filtered, so it is handed the full list.
     */
    private fun applyPrecipitation(data: PrecipitationData) {
        viewModelScope.launch(Dispatchers.IO) {
            WidgetDataManager.savePrecipitation(
                runtimeDatabase.getLocationDao(), prefs, data)
            // Filtering comes before deduping so a station without data can't claim a position:
            // with A (no value) and B (value) both at P, the result is [B], not [].
            data.setStationData(filterWithData(data.stationData).dedupeStations())
            // loading turns false only after the data is posted.
            this@PrecipitationViewModel.precipitation.postValue(data)
            loading.postValue(false)
        }
    }

    /**
     * Drops stations whose position is already taken by an earlier station.
     */
    private fun List<PrecipitationStationData>.dedupeStations(): List<PrecipitationStationData> {
        val deduped = mutableListOf<PrecipitationStationData>()
        val stationPositions = mutableListOf<GeoPoint>()
        this.forEach {
            // Keeps the first station per GeoPoint in list order: A(P), B(Q), C(P) gives [A, B]
            // and a warning for C; contains makes this quadratic in the station count.
            if (!stationPositions.contains(it.location.geo)) {
                stationPositions.add(it.location.geo)
                deduped.add(it)
            } else {
                AppLog.warning("Station position already taken: ${it.name}")
            }
        }
        return deduped
    }

    private fun filterWithData(list: List<PrecipitationStationData>): List<PrecipitationStationData> {
        // Dont show stations without data
        val stationsWithData = mutableListOf<PrecipitationStationData>()
        list.forEach {
            // Only value1 is checked; a station with other properties set but value1 null is
            // dropped.
            if (it.properties.value1 != null) {
                stationsWithData.add(it)
            }
        }
        return stationsWithData
    }

    fun loadPrecipitation() {
        viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)
            try {
                val data = service.fetchPrecipitation()
                // applyPrecipitation starts its own coroutine, so failures while saving or
                // filtering are not caught by this try.
                applyPrecipitation(data)
            } catch (ex: Exception) {
                AppLog.error(ex)
                // Post empty data after a short delay
                delay(300)
                // Null replaces any earlier data, telling observers the load failed.
                precipitation.postValue(null)
                loading.postValue(false)
            }
            // On success, applyPrecipitation turns loading false after the new data is posted.
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            val lastUpdateDate = Date()
            val lastPrecipitationDate = Date(prefs.getPrecipitationLastUpdate())
            val hourMismatch = !DateUtils.isSameHour(lastUpdateDate, lastPrecipitationDate)
            if (hourMismatch) {
                // Force fetch when staled hour detected
                loadPrecipitation()
            } else {
                // Load stored data from the runtime database and apply filtering
                val data = WidgetDataManager.loadPrecipitationData(
                    runtimeDatabase.getLocationDao()
                )
                // This path neither saves for widgets nor touches the loading flag.
                data.setStationData(filterWithData(data.stationData).dedupeStations())
                precipitation.postValue(data)
            }
        }
    }

    fun getPrecipitation(): LiveData<PrecipitationData?> = precipitation

    fun getLoading(): LiveData<Boolean> = loading

    fun getStations(): LiveData<List<PrecipitationStationData>> = stations

    fun getSavedLocations() = userStoreDatabase.getUserLocationDao().observeAll()
}
