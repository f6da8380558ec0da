/*
 * Supports the location-consent step: it exposes premium status from billing and two one-shot
 * events for the UI, and records acceptance in preferences from a coroutine in viewModelScope.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import kotlinx.coroutines.launch
import app.configuration.PreferenceStore
import app.datetime.SingleLiveEvent

class LocationRequestConsentViewModel(
    val prefs: PreferenceStore,
    val billingRepository: BillingRepository
): ViewModel() {

    val billingState
        get() = billingRepository.premiumStatus
    val consentSignal = SingleLiveEvent<Unit>()
    val consentResult = SingleLiveEvent<Unit>()

    fun acceptLocationConsent() {
        viewModelScope.launch {
            prefs.setConnectivityAssistantHasConsent(true)
        }
    }
}
