/*
 * Backs an about screen: it reads and toggles the developer menu and file logging flags in
 * PreferenceStore, reports network traffic since a stored baseline, checks a promo code against a
 * stored challenge and forwards purchases to BillingRepository. Nearly every method launches work
 * on Dispatchers.IO and publishes results with postValue, so observers receive them
 * asynchronously. The init block loads the flags, the traffic figures and the challenge. A correct
 * code in applyPromoCode marks the user in prefs and clears the published challenge. It then
 * starts the trial and stores a Premium(true) entitlement in the local billing database on a
 * separate scope.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import setup.TrialSetup
import app.billing.BillingRepository
import trial.TrialManager
import billing.Entitlement
import billing.Premium
import app.configuration.PreferenceStore
import java.io.File
import app.datetime.AppUtils
import app.datetime.FileLogger
import app.datetime.SingleLiveEvent
import app.datetime.VerificationCodes
import stats.NetworkUsage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import sk.lorlevia.shmuapp.billing.repository.localdb.LocalBillingDb

@Suppress("TooManyFunctions") class AboutAppViewModel(
    val application: Application,
    val prefs: PreferenceStore,
    val fileLoggingTree: FileLogger,
    private val repository: BillingRepository,
    val trialManager: TrialManager
) : ViewModel() {

    private val _loggingEnabled = MutableLiveData<Boolean>()
    /**
     * Posted together with the MutableLiveData above it and with the same value; _fileLogDisabled
     * pairs with _fileLogEnabled in the same way.
     */
    private val _loggingDisabled = SingleLiveEvent<Boolean>()
    private val _fileLogEnabled = MutableLiveData<Boolean>()
    private val _fileLogDisabled = SingleLiveEvent<Boolean>()
    private val _statsRefresh = SingleLiveEvent<Unit>()
    private val _promoStatus = SingleLiveEvent<Unit>()
    private val _promoCode = MutableLiveData<NetworkUsage>()
    private val _promoResult = MutableLiveData<String?>()
    private val _billingState = MutableLiveData<Boolean>()
    val trialState = repository.premiumStatus

    val loggingEnabled: LiveData<Boolean> get() = _loggingEnabled
    val loggingDisabled: LiveData<Boolean> get() = _loggingDisabled
    val fileLogEnabled: LiveData<Boolean> get() = _fileLogEnabled
    val fileLogDisabled: LiveData<Boolean> get() = _fileLogDisabled
    val statsRefresh: LiveData<Unit> get() = _statsRefresh
    val promoStatus: LiveData<Unit> get() = _promoStatus
    val promoCode: LiveData<NetworkUsage> get() = _promoCode
    val promoResult: LiveData<String?> get() = _promoResult
    val billingState: LiveData<Boolean> get() = _billingState
    /**
     * A custom getter, so every access calls observeBillingInfo again instead of keeping one
     * result.
     */
    val billingInfo get() = repository.observeBillingInfo()

    init {
        loadBillingState()
        loadStats(false)

        // The promo challenge is created once and published until the promo code is accepted
        viewModelScope.launch(Dispatchers.IO) {
            // Once a code has been accepted, a null challenge is published, and that turns
            // applyPromoCode into a no-op.
            if (prefs.getSettingsPromoUser()) {
                _promoResult.postValue(null)
            } else {
                // A challenge is generated only when none is stored, so the same one survives
                // restarts until it is accepted.
                if (prefs.getSettingsPromoChallenge() == null) {
                    prefs.setSettingsPromoChallenge(VerificationCodes.INSTANCE.generateCode())
                }
                _promoResult.postValue(prefs.getSettingsPromoChallenge())
            }
        }
    }

    private suspend fun saveBillingPurchase(ent: Entitlement) {
        withContext(Dispatchers.IO) {
            val dao = LocalBillingDb.companion.getDatabase(application).premiumDao()
            dao.insertAll(ent)
        }
    }


    /**
     * Publishes only the stored developer menu and file logging flags.
     */
    private fun loadBillingState() {
        viewModelScope.launch(Dispatchers.IO) {
            _loggingEnabled.postValue(prefs.getDeveloperMenuEnabled())
            _fileLogEnabled.postValue(prefs.getLoggingEnabled())
        }
    }


    // Network traffic since the stored baseline; force resets the baseline to the current counters
    private fun loadStats(force: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Counters are read before any reset, so with force the baseline equals them and both
            // differences are 0. Without force, a current 5000 against a baseline of 3000 gives
            // diffRx 2000.
            val curRx = AppUtils.getRxBytes()
            val curTx = AppUtils.getTxBytes()

            if (force) {
                prefs.setAboutNetworkBytesRx(curRx)
                prefs.setAboutNetworkBytesTx(curTx)
            }

            val prevRx = prefs.getAboutNetworkBytesRx()
            val prevTx = prefs.getAboutNetworkBytesTx()
            val diffRx = curRx - prevRx
            val diffTx = curTx - prevTx

            _promoCode.postValue(NetworkUsage(
                diffRx,
                diffTx,
                curRx,
                curTx
            ))
        }
    }

    /**
     * Runs on its own SupervisorJob scope instead of viewModelScope, so starting the trial and
     * saving the entitlement continue after the ViewModel is cleared; the trial is started before
     * the insert.
     */
    private fun launchPurchaseCheck(): Job {
        @Suppress("InjectDispatcher")
        return CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            TrialSetup.ensureTrialStarted(application)
            saveBillingPurchase(Premium(true))
        }
    }

    fun purchase(activity: Activity) {
        // Does nothing while billingInfo holds no value.
        billingInfo.value?.let { repository.purchase(activity, it) }
    }


    fun reloadStats() {
        loadStats(true)
    }

    fun setLoggingEnabled(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setLoggingEnabled(enabled)
            _fileLogEnabled.postValue(enabled)
            _fileLogDisabled.postValue(enabled)
            if (!enabled) {
                // Disabling removes the file tree first and then deletes the log file under
                // filesDir/logs if it exists.
                AppLog.uproot(fileLoggingTree)

                val logFile = File(File(application.filesDir, "logs"), "shmuapp_debug_log.txt")
                if (logFile.exists()) {
                    logFile.delete()
                }
            } else {
                AppLog.plant(fileLoggingTree)
            }
            AppLog.info("Logging enabled: $enabled")
        }
    }

    fun refreshPromo() {
        _statsRefresh.clear()
    }

    fun applyPromoCode(promoCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs only while a challenge is published; after a code has been accepted, the call
            // posts nothing.
            if (_promoResult.value != null) {
                val res = VerificationCodes.INSTANCE.checkCode(_promoResult.value!!, promoCode)
                if (res) {
                    prefs.setSettingsPromoUser(true)
                    _promoResult.postValue(null)
                    launchPurchaseCheck()
                }
                // Posted for each checked code, true or false, after the success steps above.
                _billingState.postValue(res)
            }
        }
    }

    fun loadLoggingState() {
        viewModelScope.launch(Dispatchers.IO) {
            // Toggles the stored flag: a stored false becomes true, is saved and is then published
            // to both observers.
            val value = !prefs.getDeveloperMenuEnabled()
            prefs.setDeveloperMenuEnabled(value)
            _loggingEnabled.postValue(value)
            _loggingDisabled.postValue(value)
        }
    }

    fun checkTrial() {
        viewModelScope.launch(Dispatchers.IO) {
            trialManager.refresh()
            // Posted only after trialManager.refresh() returns, as a completion signal.
            _promoStatus.postValue(null)
        }
    }
}
