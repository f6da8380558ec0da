package sk.lorlevia.shmuapp.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.configuration.PreferenceStore
import app.datetime.AppUtils
import app.datetime.LocationUtils
import app.datetime.SingleLiveEvent
import app.ui.NavigationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import model.UserMessage
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import trial.PurchaseManager
import trial.TrialManager
import java.util.Calendar

/**
 * State of the main activity: which screen to show, the first-run intro, changelog, rating and
 * frequent-user prompts, and whether ads are shown. Premium (a stored purchase, a valid promo
 * code or an active trial) hides the ads; nothing else does.
 */
class MainViewModel(
    private val application: Application,
    val prefs: PreferenceStore,
    private val billingRepository: BillingRepository,
    private val trialManager: TrialManager,
    private val purchaseManager: PurchaseManager,
    runtimeDatabase: RuntimeDatabase,
) : ViewModel() {

    data class AdState(val shouldShowAds: Boolean)

    data class PremiumState(val isPremium: Boolean)

    /** Rating prompt. */
    val adPromptLive = SingleLiveEvent<Unit>()
    /** The first-run intro must be shown. */
    val consentLive = SingleLiveEvent<Unit>()
    /** Changelog to show, with the version code last shown. */
    val changelogLive = SingleLiveEvent<Int>()
    /** Number of stored warnings, for the drawer title. */
    val counterLive: LiveData<Int?> = runtimeDatabase.settingsDao.observeAll().map { it?.size }
    /** The screen to show. */
    val locationPromptLive = MutableLiveData<NavigationItem?>()
    /** True when an app update is required. */
    val premiumStateLive = SingleLiveEvent<Boolean?>()
    val inAppMessageLive = SingleLiveEvent<UserMessage?>()
    val adStateLive = MutableLiveData<AdState?>()
    /** True while ads may be shown (not premium). */
    val premiumActiveLive = MutableLiveData<Boolean>()
    val premiumPromptLive = MediatorLiveData<PremiumState?>()
    /** Premium has just become active. */
    val adsRemovalPromptLive = SingleLiveEvent<Unit>()
    /** The remove-ads prompt is visible. */
    val updateRequiredLive = MutableLiveData<Boolean>(false)
    /** The frequent-user message is visible. */
    val locationPromptVisibleLive = MutableLiveData<Boolean>(false)
    /** The user opened the app on [FREQUENT_USER_DAYS] days in a row. */
    val frequentUserTriggerLive = MutableLiveData<Boolean?>()
    /** The location permission prompt is visible. */
    val frequentUserStatusLive = MutableLiveData<Boolean>(false)
    val premiumRefresh = MutableLiveData<Boolean>()
    /** Ads consent must be asked before ads load. */
    val premiumRefreshLive = SingleLiveEvent<Unit>()

    @Volatile
    var isStartupDone = false
        private set
    var isFragmentSelected = false
        private set
    var isFailed = false
    var isAboutShown = false

    private var fragmentShown = false
    private var pendingFragment: NavigationItem? = null
    private var adsConsentDone = false
    private var premium: Boolean? = null

    init {
        // Any change of the stored purchase re-evaluates premium.
        premiumPromptLive.addSource(billingRepository.premiumStatus) { refreshPremium() }
        viewModelScope.launch(Dispatchers.IO) {
            if (!prefs.getIntroShown()) {
                consentLive.postValue(Unit)
            } else {
                val lastVersion = prefs.getChangelogLastVersionInt()
                val version = AppUtils.getVersionCode()
                if (lastVersion in 1 until version) changelogLive.postValue(lastVersion)
                prefs.setChangelogLastVersionInt(version)
                updateAppOpenCount()
            }
            isStartupDone = true
            premiumRefresh.postValue(true)
        }
    }

    private suspend fun isPremium(): Boolean =
        billingRepository.premiumStatus.value?.entitled == true ||
            purchaseManager.isPurchased() ||
            trialManager.isTrialActive()

    fun refreshPremium() {
        viewModelScope.launch(Dispatchers.IO) {
            val isPremium = isPremium()
            if (premium == false && isPremium) adsRemovalPromptLive.postValue(Unit)
            premium = isPremium
            premiumPromptLive.postValue(PremiumState(isPremium))
            premiumActiveLive.postValue(!isPremium)
            adStateLive.postValue(AdState(adsConsentDone && !isPremium))
        }
    }

    fun refreshAdsVisibilityAsync() = refreshPremium()

    /** Ads load once the ads consent is settled; premium users get none. */
    fun startAdLoading() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!isPremium()) premiumRefreshLive.postValue(Unit)
        }
    }

    fun onConsentFinished() {
        adsConsentDone = true
        refreshAdsVisibilityAsync()
    }

    // The rating prompt's answers: whether ads show stays with premium alone.
    fun showAds() = refreshAdsVisibilityAsync()

    fun hideAds() = refreshAdsVisibilityAsync()

    fun handleBillingIntent(intent: Intent) {
        AppLog.info("Billing result: %s", intent.action)
        refreshPremium()
    }

    /** Shows [fragmentIndex] (a NavigationItem ordinal) or, if null, the screen last opened. */
    fun selectFragment(fragmentIndex: Int?) {
        isFragmentSelected = true
        viewModelScope.launch(Dispatchers.IO) {
            val index = fragmentIndex ?: prefs.getLaunchFragment()
            val item = NavigationItem.values().getOrNull(index) ?: NavigationItem.ALADIN_FRAGMENT
            pendingFragment = item
            locationPromptLive.postValue(item)
        }
    }

    /** Shows a screen chosen in the drawer; a top-level screen is opened again at the next start. */
    fun navigateTo(item: NavigationItem) {
        fragmentShown = false
        pendingFragment = item
        locationPromptLive.value = item
        if (item.isTopLevel) viewModelScope.launch(Dispatchers.IO) { prefs.setLaunchFragment(item.ordinal) }
    }

    fun setFragmentShown(shown: Boolean) {
        fragmentShown = shown
        if (shown) pendingFragment = null
    }

    /** Shows the screen chosen last if it was not shown yet. */
    fun flushPendingFragment() {
        if (!fragmentShown) pendingFragment?.let { locationPromptLive.value = it }
    }

    fun showAboutApp() {
        isAboutShown = true
        navigateTo(NavigationItem.ABOUT_APP_FRAGMENT)
    }

    fun postInAppMessage(message: String, link: String?) {
        inAppMessageLive.postValue(UserMessage(message, messageLink = link))
    }

    fun clearAdsRemovalPrompt() = updateRequiredLive.postValue(false)

    fun unsubscribeTopics() {
        AppLog.info("Unsubscribing from push topics")
    }

    fun clearFrequentUserActive() = frequentUserStatusLive.postValue(false)

    fun dismissFrequentUserMessage() {
        locationPromptVisibleLive.postValue(false)
        viewModelScope.launch(Dispatchers.IO) { prefs.setSettingsAppOpenStrikeMessageShown(true) }
    }

    fun updateAppOpenCountAsync() {
        viewModelScope.launch(Dispatchers.IO) { updateAppOpenCount() }
    }

    /**
     * Counts the app's opens and the days in a row it was opened on: the rating prompt comes at
     * the [RATING_PROMPT_OPENS]th open, the location prompt from then on while location isn't
     * granted, and the frequent-user badge and message after [FREQUENT_USER_DAYS] days in a row.
     */
    private suspend fun updateAppOpenCount() {
        val count = prefs.getAppOpenCount() + 1
        prefs.setAppOpenCount(count)
        val today = Calendar.getInstance()
        val last = Calendar.getInstance().apply { timeInMillis = prefs.getSettingsAppLastOpened() }
        val lastDay = last.clone() as Calendar
        lastDay.add(Calendar.DAY_OF_YEAR, 1)
        val strike = when {
            isSameDay(last, today) -> maxOf(prefs.getSettingsAppOpenStrike(), 1L)
            isSameDay(lastDay, today) -> prefs.getSettingsAppOpenStrike() + 1
            else -> 1L
        }
        prefs.setSettingsAppOpenStrike(strike)
        prefs.setSettingsAppLastOpened(today.timeInMillis)

        if (count == RATING_PROMPT_OPENS) adPromptLive.postValue(Unit)
        frequentUserStatusLive.postValue(count >= RATING_PROMPT_OPENS && !LocationUtils.hasFineLocation(application))
        val frequent = strike >= FREQUENT_USER_DAYS
        frequentUserTriggerLive.postValue(frequent)
        locationPromptVisibleLive.postValue(frequent && !prefs.getSettingsAppOpenStrikeMessageShown())
    }

    private fun isSameDay(a: Calendar, b: Calendar) =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    companion object {
        const val RATING_PROMPT_OPENS = 10
        const val FREQUENT_USER_DAYS = 7L
    }
}
