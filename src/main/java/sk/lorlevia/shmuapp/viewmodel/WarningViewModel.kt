/*
 * Exposes the repository's warnings to the UI as region warnings, converting the first region on
 * success and turning every other status into an error. On creation it asks the repository for new
 * data if the stored last update is more than 10 minutes old. Unless the hint was dismissed, it
 * also posts a title resource for the first missing permission. Permissions are checked in a fixed
 * order: notifications, fine location, then background location. titleResLive is written by init,
 * dismissWarning, updateTitleRes, updatePermissionState and refreshTitle, and dismissWarning
 * clears it with null.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.configuration.PreferenceStore
import app.datetime.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.db.entity.WarningRegionWithWarnings
import sk.lorlevia.shmuapp.db.entity.Warning
import app.repository.WarningsRepository
import resource.Resource
import resource.ResultStatus
import sk.lorlevia.shmuapp.R
import warnings.RegionRegistry
import warnings.RegionWarnings
import warnings.WarningPeriod
import java.util.concurrent.TimeUnit

class WarningViewModel(
    private val application: Application,
    val prefs: PreferenceStore,
    val repository: WarningsRepository
) : ViewModel() {

    private val mutablePermissionMessage = MutableLiveData<String?>()
    val permissionMessage: LiveData<String?>
        get() = mutablePermissionMessage

    val titleResLive = MutableLiveData<Int?>()

    /**
     * Only element 0 of the success data is used, so a success with null or empty data throws. A
     * null message becomes the text "null" through toString.
     */
    val warnings: LiveData<Resource<RegionWarnings>> = repository.warningsLiveData.map {
        when (it.status) {
            ResultStatus.SUCCESS -> Resource.success(toWarning(it.data!![0]))
            else -> Resource.error(it.message.toString(), null)
        }
    }

    val repositoryLiveData: LiveData<Boolean>
        get() = repository.loadingLiveData

    init {
        // The stale check and the permission check run in separate coroutines, so neither waits
        // for the other.
        loadIfStale()

        viewModelScope.launch(Dispatchers.IO) {
            val missing = findMissingPermission()
            if (missing != null) {
                // The dismissed flag lives in prefs, so once it is set init posts no title.
                if (!prefs.getSettingsWarnPermissionHintDismissed())
                    titleResLive.postValue(findMissingPermissionTitle())
            }
        }
    }

    private fun loadIfStale() {
        viewModelScope.launch(Dispatchers.IO) {
            if (isDataStale()) {
                repository.updateWarnings()
            }
        }
    }

    /**
     * Returns the first missing permission in check order. For example, with notifications granted
     * and both location permissions missing, it returns ACCESS_FINE_LOCATION.
     */
    private fun findMissingPermission(): String? {
        when {
            ContextCompat.checkSelfPermission(application.applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED -> {
                return Manifest.permission.POST_NOTIFICATIONS
            }
            !LocationUtils.hasFineLocation(application) -> {
                return Manifest.permission.ACCESS_FINE_LOCATION
            }
            !LocationUtils.hasBackgroundLocation(application) -> {
                return Manifest.permission.ACCESS_BACKGROUND_LOCATION
            }
            else -> {
                /* nothing to do here */
            }
        }
        return null
    }

    /**
     * Uses the same order as findMissingPermission, so the title matches the permission that
     * method returns.
     */
    private fun findMissingPermissionTitle(): Int? {
        when {
            ContextCompat.checkSelfPermission(application.applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED -> {
                return R.string.title_warn_notification_permission
            }
            !LocationUtils.hasFineLocation(application) -> {
                return R.string.title_warn_region_location_permission
            }
            !LocationUtils.hasBackgroundLocation(application) -> {
                return R.string.title_warn_region_location_background_permission
            }
            else -> {
                /* nothing to do here */
            }
        }
        return null
    }

    // Warnings are reloaded when the last update is more than 10 minutes old.
    private suspend fun isDataStale(): Boolean {
        // toMinutes truncates, so 10 min 59 s gives 10 and is not stale, while 11 minutes (660000
        // ms) gives 11 and is stale.
        return (System.currentTimeMillis() - prefs.getWarningsLastUpdate()).let {
            TimeUnit.MILLISECONDS.toMinutes(it) > 10
        }
    }

    /**
     * Each non-null assertion throws if a stored warning has no id, title, text, start or stop.
     */
    private fun toWarningItem(it: Warning) = WarningPeriod(it.warningId!!, it.level, it.title!!, it.text!!, it.timeStart!!.time, it.timeStop!!.time)

    private fun toWarning(region: WarningRegionWithWarnings): RegionWarnings {
        val warnings = region.warnings!!.map { toWarningItem(it) }
        // A region id that findRegion cannot resolve throws here.
        val regionLabel = region.entry!!.regionId!!.let {
            RegionRegistry.INSTANCE.findRegion(it)!!
        }
        return RegionWarnings(regionLabel, warnings)
    }

    /**
     * Updates without the staleness check that loadIfStale applies.
     */
    fun refresh() {
       viewModelScope.launch(Dispatchers.IO) {
           repository.updateWarnings()
       }
    }

    fun dismissWarning() {
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setSettingsWarnPermissionHintDismissed(true)
            titleResLive.postValue(null)
        }
    }

    /**
     * Sets the value directly, so it must run on the main thread. Unlike refreshTitle, it ignores
     * the dismissed flag.
     */
    fun updateTitleRes() {
        titleResLive.value = findMissingPermissionTitle()
    }

    /**
     * When nothing is missing, the previous message and title are left as they were.
     */
    fun updatePermissionState() {
        val missing = findMissingPermission()
        if (missing != null) {
            mutablePermissionMessage.value = missing
            titleResLive.value = findMissingPermissionTitle()
        }
    }

    fun refreshTitle() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO, so the title is posted rather than set.
            if (!prefs.getSettingsWarnPermissionHintDismissed())
                titleResLive.postValue(findMissingPermissionTitle())
        }
    }
}
