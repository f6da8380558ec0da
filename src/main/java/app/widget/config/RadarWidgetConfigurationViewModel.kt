/*
 * Tracks the configuration of one radar precipitation widget. At construction it registers a
 * listener on the default SharedPreferences and loads the widget's stored row into widgetData.
 * When cleared, it unregisters the listener. If any preference changed meanwhile, it saves an
 * entity for this widget id through WidgetDataManager and enqueues a widget update.
 */
package app.widget.config

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import sk.lorlevia.shmuapp.db.entity.PrecipitationWidgetEntity
import logging.AppLog
import app.widget.WidgetDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService

class RadarWidgetConfigurationViewModel(
    private val application: Application,
    val widgetDatabase: WidgetDatabase,
    val widgetId: Int
) : ViewModel() {
    private val widgetData = MutableLiveData<PrecipitationWidgetEntity?>()
    /**
     * Fetched synchronously at construction, so onCleared can unregister without a null check.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
    private var prefsChanged = false

    /**
     * Any key change sets the flag, and nothing ever clears it.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        prefsChanged = true
    }

    init {
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        loadWidgetData()
    }

    private fun loadWidgetData() {
        viewModelScope.launch(Dispatchers.IO) {
            // findByWidgetId's result is posted as is, so a widget with no stored row yields null.
            widgetData.postValue(widgetDatabase.radarDao.findByWidgetId(widgetId))
        }
    }

    private fun notifyWidgetUpdate() {
        AppLog.info("Prefs changed, updating widget")
        WidgetUpdateJobIntentService.enqueue(application, 2, widgetId)
    }

    private fun storeWidgetConfig() {
        // Uses its own IO scope so the save is not tied to viewModelScope, which is already
        // cancelled when onCleared calls this; the method returns without waiting.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            AppLog.info("Storing config for widget id: $widgetId")
            val entity = PrecipitationWidgetEntity().apply {
                this.widgetId = this@RadarWidgetConfigurationViewModel.widgetId
            }
            WidgetDataManager.savePrecipitationWidget(widgetDatabase, entity)
        }
    }

    override fun onCleared() {
        super.onCleared()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        if (prefsChanged) {
            // The outer coroutine runs on Main; the save itself runs on the separate IO coroutine
            // that storeWidgetConfig starts.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                storeWidgetConfig()
                notifyWidgetUpdate()
            }
        }
    }

    fun noOp() {}

    interface AssistedFactory {
        fun create(widgetId: Int): RadarWidgetConfigurationViewModel
    }

    companion object {
        /**
         * The returned factory ignores modelClass and always builds this ViewModel for the given
         * widgetId.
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
