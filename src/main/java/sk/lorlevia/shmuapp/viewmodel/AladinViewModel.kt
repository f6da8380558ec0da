/*
 * Holds the screen state for a forecast view, with one observable per CalbevexType built from the
 * repository's runtime rows and the current preferences, plus the selected locality, search
 * results and one-shot UI events. A refresh passes through several gates before anything happens.
 * It then either starts a location timeout or goes straight to a data-age check. A location fix
 * seen by closestLocation can switch to the nearest locality, and otherwise the data age decides
 * whether updateLocality downloads images again. The flags updateRunning, lastUpdateTime,
 * locationTimerRunning and pendingLocationRefresh link these paths across coroutines.
 * observeCalbevexTypes must fill meteogramsByType before any getCalbevex call.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.app.Application
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.configuration.PreferenceStore
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality
import sk.lorlevia.shmuapp.db.entity.CalbevexData
import app.datetime.Countdown
import app.datetime.IntLiveEvent
import app.datetime.LocationLoader
import app.datetime.SingleLiveEvent
import app.location.LocationLiveData
import app.location.model.LocationResult
import app.repository.AladinRepository
import trial.TrialManager
import java.text.Normalizer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import calbevex.CalbevexKind
import calbevex.CalbevexType
import calbevex.CalbevexUiData
import app.state.LoadState
import logging.AppLog
import sk.lorlevia.shmuapp.R

/**
 * Passed to Countdown as an Int by startLocationTimer. It limits how long a refresh waits for a
 * location fix before it falls back to the data-age check.
 */
private const val LOCATION_TIMEOUT: Long = 2000

class AladinViewModel(
    private val application: Application,
    val prefs: PreferenceStore,
    val repository: AladinRepository,
    val trialManager: TrialManager,
) : ViewModel() {

    private var selectedCalbevexType: CalbevexKind = CalbevexKind.TEMPERATURE
    /**
     * Keyed by CalbevexType.dbId and filled only in observeCalbevexTypes. Lookups for any other
     * key throw in getCalbevexLiveData.
     */
    private val meteogramsByType = HashMap<String, MediatorLiveData<CalbevexUiData?>>()

    val messages: LiveData<List<CalbevexLocality>> get() = messagesLiveData
    /**
     * Written only by setFilterString, which posts the result of a name search.
     */
    private val messagesLiveData: MediatorLiveData<List<CalbevexLocality>> = MediatorLiveData()


    val closestLocation: LiveData<LocationResult>
    /**
     * True from startLocationTimer until either the timer finishes or a location fix arrives in
     * the closestLocation mapping.
     */
    private var locationTimerRunning = false
    private var timeoutTimer: Countdown? = null
    /**
     * Set by fetchClosestLocation(true) when no location is known yet. The next closestLocation
     * emission clears it and retries the lookup.
     */
    private var pendingLocationRefresh = false
    /**
     * True while an updateLocality coroutine runs. refresh drops calls while it is set.
     */
    private var updateRunning = false

    /**
     * Inverted colours reach CalbevexUiData only when both this flag and the invert preference are
     * true.
     */
    var forecastPending = false

    val favouriteLocation = MutableLiveData<CalbevexLocality?>()
    var isLocationFavourite: Boolean = true

    val lastLocation = MutableLiveData<CalbevexLocality?>()
    /**
     * Zero means no update has finished yet. updateLocality sets it after both success and
     * failure, and refresh throttles against it.
     */
    var lastUpdateTime = 0L

    val nearestLocality = SingleLiveEvent<Int>()

    /**
     * Posted false after a successful download and true after a failed one.
     */
    private val loadingFlag = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = loadingFlag

    private val refreshingFlag = MutableLiveData<Boolean>()
    /**
     * Starts as the inverse of the stored axis-adjust flag. finishLoading stores that flag as true
     * and posts false, so a later instance starts at false.
     */
    val refreshingFlagAlias: LiveData<Boolean> = refreshingFlag

    /**
     * Fired at most once per instance from init, when interactive mode is on and the hint flag is
     * still unset. enableLocationUpdates sets that flag.
     */
    private val updateTrigger = SingleLiveEvent<Unit>()
    val updateTriggerAlias: LiveData<Unit> = updateTrigger

    /**
     * Carries string resource ids posted by fetchClosestLocation.
     */
    val toastMessages = IntLiveEvent()

    val selectedAladinItems = SingleLiveEvent<List<CalbevexData>>()

    /**
     * observeCalbevexTypes runs first so the per-type LiveData exist before anything can call
     * getCalbevex.
     */
    init {
        observeCalbevexTypes()
        loadLocality()

        // As a LiveData map, the function runs only while closestLocation has an active observer.
        // The timer and pending-refresh side effects depend on the UI observing it.
        closestLocation = LocationLiveData(application).map { location ->
            // A fix arriving while the timeout timer runs cancels the timer; a result without one
            // leaves the timer to fall back to the staleness check.
            if (locationTimerRunning) {
                if (location.location != null) {
                    // timeoutTimer is assigned by startLocationTimer before locationTimerRunning
                    // becomes true.
                    timeoutTimer!!.cancel()
                    locationTimerRunning = false
                    checkLocationChanged(location.location!!)
                }
            }
            if (pendingLocationRefresh) {
                pendingLocationRefresh = false
                fetchClosestLocation(true)
            }
            location
        }

        // Preference and trial reads run on IO, and their results are posted back to the LiveData.
        viewModelScope.launch(Dispatchers.IO) {
            refreshingFlag.postValue(!prefs.getAladinCalbevexAxisAdjustMessage())
            if (prefs.getCalbevexInteractive()) {
                if (!prefs.getAladinInteractiveCalbevexHintShown()) {
                    updateTrigger.postValue(Unit)
                }
            }

            // The trial is recorded and marked checked only while it is active.
            if (!trialManager.isTrialActive()) {
                return@launch
            }
            trialManager.recordTrialUse()
            prefs.markTrialChecked()
        }
    }

    /**
     * Decides on data age alone, using the first runtime row. With a timestamp 3 hours old it
     * updates, because 3h is earlier than now minus 2h. With one 1 hour old it does nothing. With
     * no rows it updates at once.
     */
    private fun checkTimedUpdateNeeded() {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info("checkTimedUpdateNeeded()")
            val runtimeList = repository.getRuntimeDao().getAll()
            if (runtimeList.isNotEmpty()) {
                val runtime: CalbevexData = runtimeList[0]
                if (runtime.aladinTimestamp!!.time < System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)) {
                    AppLog.info("Data outdated, starting update")
                    updateFromLastLocation()
                }
            } else {
                AppLog.info("No data yet, updating")
                updateFromLastLocation()
            }
        }
    }

    /**
     * The name is passed unchanged to getCalbevexByType. A null result means no match.
     */
    private fun findLocation(locationName: String): CalbevexData? {
        return repository.getCalbevexByType(locationName)
    }

    /**
     * Scans the keys linearly and returns the mediator whose key equals calbevexType.
     */
    private fun getCalbevexLiveData(calbevexType: String): MutableLiveData<CalbevexUiData?> {
        for (typeName in meteogramsByType.keys) {
            if (calbevexType == typeName) {
                return meteogramsByType.getValue(typeName)
            }
        }
        // Only dbIds registered in observeCalbevexTypes are accepted, so any other string throws.
        throw IllegalArgumentException("Invalid calbevexType: $calbevexType")
    }

    /**
     * refresh calls this on Dispatchers.Main. When the timer finishes it clears the running flag
     * and falls back to checkTimedUpdateNeeded.
     */
    private fun startLocationTimer() {
        timeoutTimer = Countdown(object : Countdown.Listener {
            override fun onFinished() {
                AppLog.debug("Timeout")
                locationTimerRunning = false
                checkTimedUpdateNeeded()
            }
        }, LOCATION_TIMEOUT.toInt())

        timeoutTimer!!.start()
        locationTimerRunning = true
    }

    /**
     * First loads the current calbevex into the repository, then posts it and the stored last
     * selected index.
     */
    private fun loadLocality() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.loadCurrentCalbevex()
            lastLocation.postValue(repository.getCurrentCalbevex())
            nearestLocality.postValue(prefs.getAladinLastSelectedCalbevexIndex())
        }
    }

    /**
     * Looks for the nearest locality among all calbevex rows for the given fix. Only a change of
     * locId triggers updateLocality.
     */
    private fun checkLocationChanged(location: Location) {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info("checkLocationChangedAndTimedUpdate(location: $location)")
            val nearestLocality = LocationLoader.INSTANCE.findNearest(
                repository.getCalbevexDao().getAll(),
                location
            )
            // The locality is switched only when both the nearest and the current calbevex are
            // known and they differ. Otherwise only data age decides whether to update.
            if (nearestLocality != null && repository.getCurrentCalbevex() != null) {
                val currentLocality = repository.getCurrentCalbevex()!!
                if (currentLocality.locId != nearestLocality.locId) {
                    updateLocality(nearestLocality.locId)
                } else {
                    checkTimedUpdateNeeded()
                }
            } else {
                checkTimedUpdateNeeded()
            }
        }
    }

    /**
     * Creates one MediatorLiveData per CalbevexType, keyed by dbId. Each one observes the shared
     * runtime list and posts only rows of its own type. Preferences are re-read on every emission,
     * so setting changes apply with the next runtime update. This must run before getCalbevex is
     * called, which is why init runs it first.
     */
    private fun observeCalbevexTypes() {
        val calbevexTypes = CalbevexType.values()
        for (type in calbevexTypes) {
            meteogramsByType[type.dbId] = MediatorLiveData()
            val target = meteogramsByType.getValue(type.dbId)
            // Every emission of the shared runtime list reaches all type mediators, and each one
            // keeps only the rows that match its own dbId.
            target.addSource(repository.getRuntimeLiveData()) { runtimeList ->
                runtimeList?.forEach { data ->
                    // Compare data.calbevexType with type.dbId
                    if (data.type == type.dbId) {
                        // Each matching row gets its own IO coroutine, so preference reads stay
                        // off the main thread and the result has to be posted.
                        viewModelScope.launch(Dispatchers.IO) {
                            val drawTimeIndicator = prefs.getCalbevexDrawTimeIndicator()
                            val drawTimeOffset = prefs.getCalbevexDrawTimeOffset()
                            val invertColors = prefs.getCalbevexInvertColors()
                            val interactive = prefs.getCalbevexInteractive()
                            isLocationFavourite = prefs.getWindSpeedKmh()
                            val showPressure = prefs.getCalbevexShowPressure()
                            val showCloudinessLevels = prefs.getCalbevexShowCloudinessLevels()
                            val showWindDirection = prefs.getCalbevexShowWindDirection()
                            // data.type equals type.dbId here, so the lookup returns the same
                            // target mediator.
                            getCalbevexLiveData(data.type!!).postValue(
                                CalbevexUiData(
                                    data,
                                    drawTimeIndicator,
                                    drawTimeOffset,
                                    invertColors && forecastPending,
                                    interactive,
                                    isLocationFavourite,
                                    showPressure,
                                    showCloudinessLevels,
                                    showWindDirection
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts only CalbevexType dbId strings. Any other value throws IllegalArgumentException.
     */
    fun getCalbevex(calbevexType: String): LiveData<CalbevexUiData?> {
        return getCalbevexLiveData(calbevexType)
    }

    /**
     * Returns the repository's LiveData for this type directly.
     */
    fun getCalbevexData(calbevexType: String): LiveData<LoadState> {
        return repository.getCalbevexLiveData(calbevexType)
    }

    /**
     * Reads the last value cached by closestLocation. That value stays null until the mapped
     * LiveData has been observed and has emitted.
     */
    fun fetchClosestLocation(waitForLocation: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info("getClosestLocation(waitForLocation: $waitForLocation)")
            val location = closestLocation.value
            if (location?.location != null) {
                val nearestLocality = LocationLoader.INSTANCE.findNearest(
                    repository.getCalbevexDao().getAll(),
                    location.location!!
                )
                if (nearestLocality != null) {
                    updateLocality(nearestLocality.locId)
                } else {
                    toastMessages.postValue(R.string.location_too_far)
                }
            } else
                if (waitForLocation) {
                    pendingLocationRefresh = true
                } else {
                    toastMessages.postValue(R.string.my_location_unavailable)
                }
        }
    }

    /**
     * Gates run in this order: an update already running, the five-minute throttle, location
     * permission, then the auto-location preference. For example, lastUpdateTime 3 minutes ago
     * gives a refreshDiff of 180000, which is below 300000, so the call is ignored.
     */
    fun refresh(hasLocationPermission: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(100)
            if (updateRunning) {
                AppLog.info("Ignoring refresh, update already running")
                return@launch
            }
            // Skip refreshes that follow the last update within five minutes
            if (lastUpdateTime != 0L) {
                val refreshDiff =
                    System.currentTimeMillis() - lastUpdateTime
                if (refreshDiff < TimeUnit.MINUTES.toMillis(5)) {
                    AppLog.info("Ignoring refresh, refreshDiff: $refreshDiff")
                    return@launch
                }
            }
            AppLog.info("Refreshing, hasLocationPermission:$hasLocationPermission")
            if (!hasLocationPermission) {
                checkTimedUpdateNeeded()
                return@launch
            }
            if (prefs.getCalbevexAutoLocation()) {
                // The timer is created and started on the main dispatcher, and
                // locationTimerRunning is set there as well.
                withContext(Dispatchers.Main) {
                    startLocationTimer()
                }
            } else {
                checkTimedUpdateNeeded()
            }
        }
    }

    /**
     * Stores the index that loadLocality later posts through nearestLocality.
     */
    fun setLocalityIndex(index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setAladinLastSelectedCalbevexIndex(index)
        }
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * strips every non-ASCII char. For example, "café" becomes "cafe" before the DAO name search.
     */
    fun setFilterString(searchTerm: String) {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info("setFilterString(searchTerm: $searchTerm)")
            val normalized = Normalizer.normalize(searchTerm, Normalizer.Form.NFD)
            val asciiTerm = normalized.replace("[^\\p{ASCII}]".toRegex(), "")
            val localitiesResult = repository.getCalbevexDao().findByName(asciiTerm)
            messagesLiveData.postValue(localitiesResult)
        }
    }

    /**
     * Resolves each name through findLocation and keeps input order for the matches.
     */
    fun setShareAladinTypes(aladinTypes: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info("setShareAladinTypes(aladinTypes: ${aladinTypes.size})")
            val selectedItems = mutableListOf<CalbevexData>()
            // Names with no matching calbevex are skipped. If none match, an empty list is
            // posted.
            for (locationName in aladinTypes) {
                val calbevexData = findLocation(locationName)
                if (calbevexData != null) {
                    selectedItems.add(calbevexData)
                }
            }
            selectedAladinItems.postValue(selectedItems)
        }
    }

    fun toggleLocationFavourite2() {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info("toggleLocationFavourite()")

            // The same current calbevex is posted to both lastLocation and favouriteLocation so
            // that both observers see the toggled state.
            repository.toggleCurrentFavorite()
            lastLocation.postValue(repository.getCurrentCalbevex())
            favouriteLocation.postValue(repository.getCurrentCalbevex())
        }
    }

    /**
     * index is a locId. It sets the selected calbevex, posts it, then downloads images for every
     * CalbevexType.
     */
    fun updateLocality(index: Int) {
        val calbevexTypes = CalbevexType.values()
        viewModelScope.launch(Dispatchers.IO) {
            updateRunning = true
            AppLog.info("Updating locality: $index")
            repository.setSelectedCalbevex(index)
            lastLocation.postValue(repository.getCurrentCalbevex())

            val success = repository.downloadAladinImages(calbevexTypes, index)

            if (success) {
                loadingFlag.postValue(false)
            } else {
                // On failure there is a 300 pause before the failure state is posted.
                delay(300)
                loadingFlag.postValue(true)
            }
            // Both lines also run after a failed download, so a failure starts the five-minute
            // refresh throttle too.
            updateRunning = false
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * Reached from checkTimedUpdateNeeded, and directly by callers. It reuses the current
     * locality's locId.
     */
    fun updateFromLastLocation() {
        // The current calbevex is set by loadLocality or updateLocality. Until then no update is
        // possible, and the call only logs.
        if (repository.getCurrentCalbevex() != null) {
            val index = repository.getCurrentCalbevex()!!.locId
            updateLocality(index)
        } else {
            AppLog.error("Cannot update, lastLocation is null")
        }
    }

    /**
     * Persists the axis-adjust flag and clears refreshingFlag.
     */
    fun finishLoading() {
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setAladinCalbevexAxisAdjustMessage(true)
            refreshingFlag.postValue(false)
        }
    }

    /**
     * Only stores the interactive hint flag as shown, which stops init from firing updateTrigger
     * in later instances.
     */
    fun enableLocationUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setAladinInteractiveCalbevexHintShown(true)
        }
    }
    companion object { }
}
