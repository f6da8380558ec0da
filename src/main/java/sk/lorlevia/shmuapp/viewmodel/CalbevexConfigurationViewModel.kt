/*
 * Merges three sources of premium access into one observable entitlement: the billing repository's
 * status, a trial check and a purchase check. Until an entitled value is held, billing values pass
 * straight through while trial and purchase values are taken only if entitled. Once any source
 * delivers an entitled value, later updates from every source are ignored for the rest of this
 * ViewModel's life. The trial and purchase checks run once, on the IO dispatcher, when the
 * ViewModel is created.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import trial.PurchaseManager
import trial.TrialManager
import billing.Premium
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CalbevexConfigurationViewModel(
    private val billingRepository: BillingRepository,
    private val trialManager: TrialManager,
    private val manager: PurchaseManager
) : ViewModel() {

    private val trialAccess = MutableLiveData<Premium?>()
    private val purchaseAccess = MutableLiveData<Premium?>()

    private val entitlement = MediatorLiveData<Premium?>()

    val premiumStatus: LiveData<Premium?>
        get() = entitlement

    init {
        // A billing value replaces the current one, even a non-entitled one, as long as nothing
        // entitled is held yet.
        entitlement.addSource(billingRepository.premiumStatus) {
            if (entitlement.value?.entitled != true) {
                entitlement.value = it
            }
        }
        entitlement.addSource(trialAccess) {
            // Only an entitled trial is adopted, so an inactive trial never overwrites the billing
            // state.
            if (entitlement.value?.entitled != true && it?.entitled == true) {
                entitlement.value = it
            }
        }
        entitlement.addSource(purchaseAccess) {
            if (entitlement.value?.entitled != true && it?.entitled == true) {
                entitlement.value = it
            }
        }
        // postValue is needed because this runs off the main thread; each posted value reaches the
        // mediator later on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val trialAccess = trialManager.isTrialActive()
            this@CalbevexConfigurationViewModel.trialAccess.postValue(
                Premium(trialAccess)
            )
            this@CalbevexConfigurationViewModel.purchaseAccess.postValue(
                Premium(manager.isPurchased())
            )
        }
    }
}
