/*
 * Keeps a LiveData of widget-ready weather snapshots in step with the local database and refreshes
 * that database from the station API. The init block subscribes to the database's weather-data
 * stream, builds a snapshot on a background dispatcher for each emission and publishes it on the
 * main thread. loadStations, serialized by a mutex, reloads station metadata when needed, then
 * saves current weather; on failure it posts an error resource instead. Favourites are read and
 * toggled directly through the DAO.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.api.StationApi
import app.configuration.PreferenceStore
import app.geo.model.GeoPoint
import app.weather.model.WeatherSnapshot
import app.widget.WidgetDataManager
import logging.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import resource.Resource
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherData
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite
import java.util.concurrent.TimeUnit

class StationRepository(
    private val service: StationApi,
    private val prefs: PreferenceStore,
    private val db: RuntimeDatabase
) {
    /**
     * Holds either a success snapshot from the database observer or an error from loadStations;
     * getStations exposes it read-only.
     */
    private val stations = MediatorLiveData<Resource<WeatherSnapshot>>()

    /**
     * Lets only one loadStations run at a time, so concurrent calls cannot interleave
     * clearStations and insertStations.
     */
    private val mutex = Mutex()

    fun getStations(): LiveData<Resource<WeatherSnapshot>> = stations

    fun observeSavedStations() = db.entryDao.observeFavourites()

    init {
        stations.addSource(db.entryDao.observeWeatherData()) {
            // Building the snapshot also reads the station table, so it runs on Default rather
            // than the main thread where the observer callback arrives.
            GlobalScope.launch(Dispatchers.Default) {
                fetchWeather(it)
            }
        }
    }

    private suspend fun fetchWeather(currentWeatherStations: List<CurrentWeatherData>) {
        val weatherData = WidgetDataManager.buildWeatherWidgetData(
            prefs.getCurrentWeatherLastUpdate(),
            currentWeatherStations,
            db.entryDao.getStations()
        )
        // LiveData.value may only be set on the main thread, hence the switch; the error path uses
        // postValue instead.
        withContext(Dispatchers.Main) {
            stations.value = Resource.success(weatherData)
        }
    }

    suspend fun loadStations(): Boolean {
        mutex.withLock {
            try {
                val dbStations = db.entryDao.getStations()
                // Station metadata is reloaded when missing or at least two days old
                val isOutdated = TimeUnit.DAYS.convert(
                    System.currentTimeMillis() - prefs.getCurrentWeatherStationLastUpdate(),
                    TimeUnit.MILLISECONDS
                ) >= 2
                if (dbStations.isEmpty() || isOutdated) {
                    AppLog.info("Loading current weather station metadata")
                    val metadata = service.getStations().map {
                        val geoPoint = with(it) { GeoPoint(latitude, longitude) }
                        CurrentWeatherStation(stationId = it.id, stationName = it.name, location = geoPoint)
                    }
                    AppLog.info("Loaded ${metadata.size} stations")
                    // Clearing before inserting replaces the whole list, so stations the API no
                    // longer returns are dropped.
                    db.entryDao.clearStations()
                    db.entryDao.insertStations(metadata)
                    // The timestamp is stored only after the insert succeeds, so a failed fetch
                    // leaves the data outdated and the next call tries again.
                    prefs.setCurrentWeatherStationLastUpdate(System.currentTimeMillis())
                }
                val weatherStations = service.getCurrentWeather()
                WidgetDataManager.saveCurrentWeather(weatherStations, prefs, db.entryDao)
                AppLog.info("Loaded ${weatherStations.size} stations with weather")
                return true
            } catch (ex: Exception) {
                AppLog.error("Failed to load current weather: ${ex.message}")
                stations.postValue(Resource.error(ex.message.toString(), null))
                // Errors from either API call or the DAO end here, and the caller sees false.
                return false
            }
        }
    }

    fun toggleFavorite(stationId: String) {
        // An existing favourite row is deleted; otherwise one is inserted for the id.
        if (db.entryDao.isFavourite(stationId)) {
            db.entryDao.deleteFavourite(stationId)
        } else {
            db.entryDao.insertFavourite(CurrentWeatherStationFavourite(stationId = stationId))
        }
    }
}
