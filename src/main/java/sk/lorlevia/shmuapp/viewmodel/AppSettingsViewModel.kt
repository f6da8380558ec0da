/*
 * Holds settings state: the theme mode, a consent flag, premium status from billing, and one-shot
 * events for restart, theme changes and theme snapshots. On creation it saves a default theme if
 * none is stored, then publishes the stored theme. Theme changes update the live state and the
 * event at once, then persist on the IO dispatcher.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.configuration.PreferenceStore
import app.datetime.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics.Analytics
import app.billing.BillingRepository
import billing.Premium
import sk.lorlevia.shmuapp.model.AppThemeMode

class AppSettingsViewModel(private val application: Application,
                           private val analytics: Analytics,
                           val prefs: PreferenceStore,
                           private val billingRepository: BillingRepository
) : ViewModel() {
    val restartEvent = SingleLiveEvent<Unit>()
    val themeModeSnapshot = SingleLiveEvent<AppThemeMode>()
    val themeModeState = MutableLiveData<AppThemeMode>()
    val themeModeEvent = SingleLiveEvent<AppThemeMode>()
    val flagState = SingleLiveEvent<Boolean>()

    val billingStatus: LiveData<Premium?>
        get() = billingRepository.premiumStatus

    init {
        viewModelScope.launch(Dispatchers.IO) {
            if (prefs.getAppThemeMode() == null) {
                prefs.setAppThemeMode(AppThemeMode.default().name)
            }
            // The !! relies on the write just above. A stored name that fromName does not
            // recognize falls back to the default.
            val themeMode = AppThemeMode.fromName(prefs.getAppThemeMode()!!) ?: AppThemeMode.default()
            themeModeState.postValue(themeMode)
        }
    }

    fun savePreferenceFlag(flag: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setConnectivityAssistantHasConsent(flag)
        }
    }

    fun setThemeMode(appThemeMode: AppThemeMode) {
        // These direct value writes require the caller to be on the main thread.
        themeModeState.value = appThemeMode
        themeModeEvent.value = appThemeMode
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setAppThemeMode(appThemeMode.name)
        }
    }

    fun setFlagState(flag: Boolean) {
        flagState.postValue(flag)

        // A true flag clears the stored consent, while false leaves it unchanged.
        if (flag) {
            viewModelScope.launch(Dispatchers.IO) {
                prefs.setConnectivityAssistantHasConsent(false)
            }
        }
    }

    fun triggerRestart() {
        restartEvent.value = Unit
    }

    fun refreshThemeModeSnapshot() {
        // This copies the current theme, which stays null until the init coroutine has posted.
        themeModeSnapshot.value = themeModeState.value
    }
}
