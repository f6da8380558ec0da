/*
 * Exposes stored text forecasts grouped by locality, plus the user's chosen locality, as LiveData.
 * On creation it restores the saved choice and loads forecasts from the database on the IO
 * dispatcher. refresh fetches localities from the web service, saves them through
 * WidgetDataManager and then reloads from the database, so the screen always reads the database,
 * never the response. The forecast stream moves through Resource loading, success or error states.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.StationApi
import model.TextForecastDay
import model.TextForecastList
import model.TextForecastRegion
import app.configuration.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resource.Resource
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import app.widget.WidgetDataManager
import logging.AppLog
import java.util.concurrent.TimeUnit

class TextForecastViewModel(
        private val application: Application,
        val webService: StationApi,
        val prefs: PreferenceStore,
        val db: RuntimeDatabase
) : ViewModel() {

    /**
     * Builds one region per stored locality from all forecasts whose localityId, parsed as Int,
     * equals that locality's id, so a localityId of "3" joins locality 3. A locality with no match
     * gets an empty list, and a null key, name or localityId throws.
     */
    private suspend fun collectForecastList(): TextForecastList {
        val forecasts = db.statusDao.getAllForecasts()
        val localities = db.statusDao.getAllLocalities()
        val mappedLocalities = localities.map { locality ->
            val civilDay = locality.key!!
            val area = locality.name!!
            // The HTML flag of a day is true only when type is exactly "html".
            val localityForecasts = forecasts
                    .filter { forecast -> forecast.localityId!!.toInt() == locality.id }
                    .map { forecast ->
                        TextForecastDay(forecast.situationText,
                                forecast.forecastText,
                                forecast.type == "html",
                                forecast.copyright,
                                forecast.forecastDate
                        )
                    }
            TextForecastRegion(civilDay, area, localityForecasts)
        }
        return TextForecastList(mappedLocalities)
    }

    /**
     * Written with postValue from IO threads, so value may lag a posted change.
     */
    private val selectedLocality = MutableLiveData<String>()
    private val forecastList = MutableLiveData<Resource<TextForecastList>>()

    val localityLiveData: LiveData<String>
        get() = selectedLocality

    val forecastsLiveData: LiveData<Resource<TextForecastList>>
        get() = forecastList

    init {
        restoreSelectedLocality()
        loadForecasts()
    }

    /**
     * Posts success even when the database is empty, yielding an empty region list.
     */
    private fun loadForecasts() {
        viewModelScope.launch(Dispatchers.IO) {
            val forecasts = collectForecastList()
            forecastList.postValue(Resource.success(forecasts))
        }
    }

    private fun restoreSelectedLocality() {
        viewModelScope.launch(Dispatchers.IO) {
            selectedLocality.postValue(prefs.getTextForecastLocality())
        }
    }

    // Data counts as stale once the last update is more than six hours old.
    private suspend fun isDataStale(): Boolean {
        val now = System.currentTimeMillis()
        val lastUpdate = prefs.getTextForecastLastUpdate()
        // toHours truncates, so 6 h 59 min gives 6 and is not stale; 7 whole hours is.
        return TimeUnit.MILLISECONDS.toHours(now - lastUpdate) > 6
    }

    /**
     * Starts a separate coroutine, so callers return before the fetch finishes. Loading is posted
     * first; a failure posts the exception message, which becomes "null" when absent.
     */
    private suspend fun updateLocalities() {
        viewModelScope.launch(Dispatchers.IO) {
            forecastList.postValue(Resource.loading(null))
            try {
                val localities = webService.fetchLocalities()
                WidgetDataManager.saveTextForecasts(db.statusDao, prefs, localities, System.currentTimeMillis())
                AppLog.info("Localities: ${localities.size}")
                // Runs only after saving, so the reload sees the new rows.
                loadForecasts()
            } catch (e: Exception) {
                forecastList.postValue(Resource.error(e.message.toString(), null))
            }
        }
    }

    fun selectLocality(localityName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Compares with the last delivered value; a posted but undelivered change is not seen.
            if (selectedLocality.value != localityName) {
                prefs.setTextForecastLocality(localityName)
                selectedLocality.postValue(localityName)
                loadForecasts()
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            updateLocalities()
        }
    }

    fun refreshIfStale() {
        viewModelScope.launch(Dispatchers.IO) {
            if (isDataStale()) {
                refresh()
            }
        }
    }
}
