/*
 * Fetches one station's precipitation history when constructed and exposes it through history as a
 * Resource that moves from loading to success or error. loadHistory can be called again to retry,
 * and each call replaces the previous value.
 */
package app.widget.config

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import resource.Resource
import sk.lorlevia.shmuapp.dto.PrecipitationHistoryData
import app.api.StationApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrecipitationHistoryViewModel(
    private val application: Application,
    private val webService: StationApi,
    private val stationId: String
) : ViewModel() {
    private val precipitationHistory = MutableLiveData<Resource<PrecipitationHistoryData>>()

    init {
        loadHistory()
    }

    fun loadHistory() {
        // Running on Main lets each state be set with value directly instead of posted.
        viewModelScope.launch(Dispatchers.Main) {
            precipitationHistory.value = Resource.loading(null)
            try {
                val history = webService.fetchPrecipitationHistory(stationId)
                precipitationHistory.value = Resource.success(history)
            } catch (e: Exception) {
                precipitationHistory.value = Resource.error("", null)
            }
        }
    }

    val history: MutableLiveData<Resource<PrecipitationHistoryData>>
        get() = precipitationHistory

    interface AssistedFactory {
        fun create(stationId: String): PrecipitationHistoryViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            stationId: String
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because the built type is fixed while T is chosen by the
            // caller; request only this class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(stationId) as T
            }
        }
    }
}
