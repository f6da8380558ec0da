/*
 * Keeps a live list of warning regions with their warnings, fed by a database observer, and
 * refreshes it through updateWarnings. An update may wait briefly for a device location and
 * otherwise falls back to a cached position. It then picks a locality (the nearest one, else the
 * selected one, else the default) and fetches that region's warnings from the service. It copies
 * notification-shown flags over from the stored warnings, raises notifications, and replaces the
 * stored data in one transaction. Loading state and failures are reported through two LiveData
 * objects, while lastLocation and locationLatch are shared between the update coroutine and the
 * location observer.
 */
package app.repository

import android.app.Application
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.configuration.PreferenceStore
import app.datetime.LocationUtils
import app.datetime.GeoUtilsKt
import app.geo.model.GeoPoint
import app.location.LocationLiveData
import app.location.model.LocationResult
import app.api.StationApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locations.Locality
import logging.AppLog
import notify.WarningNotificationHelper
import resource.Resource
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.entity.WarningRegionWithWarnings
import sk.lorlevia.shmuapp.db.entity.Warning
import sk.lorlevia.shmuapp.db.entity.WarningRegion
import sk.lorlevia.shmuapp.dto.WarningItem
import sk.lorlevia.shmuapp.dto.WarningsRegion
import warnings.RegionRegistry
import warnings.WarningEquality
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class WarningsRepository(
    private val application: Application,
    private val prefs: PreferenceStore,
    private val db: RuntimeDatabase,
    private val service: StationApi
) {

    private val notifier = WarningNotificationHelper(application)
    private val locationSource = LocationLiveData(application)

    private val warningsData = MediatorLiveData<Resource<List<WarningRegionWithWarnings>>>()
    private val loadingData = MutableLiveData<Boolean>()

    private var lastLocation: Location? = null
    /**
     * Written by onLocationResult and read by updateWarnings once the latch is released;
     * lastLocation is reset to null before each wait so an older fix is not reused.
     */
    private var locationLatch: CountDownLatch? = null

    val warningsLiveData: LiveData<Resource<List<WarningRegionWithWarnings>>>
        get() = warningsData

    val loadingLiveData: MutableLiveData<Boolean>
        get() = loadingData

    /**
     * Held as a field so the same observer instance is passed to both startUpdates and
     * stopUpdates.
     */
    private val locationCallback = Observer<LocationResult> { onLocationResult(it) }

    init {
        // A null or empty list becomes a loaded resource and a non-empty list a success resource,
        // so observers can tell having no warnings apart from having data.
        warningsData.addSource(db.getSettingsDao().observeAll2()) { warnings ->
            if (warnings.isNullOrEmpty()) {
                warningsData.value = Resource.loaded(warnings)
            } else {
                warningsData.value = Resource.success(warnings)
            }
        }
    }

    private fun clearNotifications() {
        notifier.cancel()
    }

    private fun resolveLocality(
        closestEnabled: Boolean,
        selected: String,
        position: GeoPoint?,
        context: Context
    ): Locality {
        // The nearest locality is used only when the option is on and a position is known.
        // findNearestLocality gets a 100000F limit and a null result falls through to the selected
        // region. The default region lookup uses !!, so that string resource must match a
        // registered region.
        if (closestEnabled) {
            if (position != null) {
                AppLog.info("Searching for closest locality, current position: $position")
                val closest = LocationUtils
                    .findNearestLocality(RegionRegistry.INSTANCE.getRegions(), position, 100000F)
                if (closest != null) return closest
                AppLog.warning("Closest locality too far, choosing selected")
            } else {
                AppLog.warning("Closest locality not available, choosing selected")
            }
        }

        return RegionRegistry.INSTANCE.findRegion(selected)?.also {
            AppLog.info("Selected warnings locality: $it")
        }
            ?: run {
                AppLog.warning("Invalid selected locality, choosing default")
                RegionRegistry.INSTANCE
                    .findRegion(context.getString(R.string.default_warn_region_preference))!!
            }
    }

    private fun onLocationResult(location: LocationResult) {
        // Failed or location-less results are ignored, so the latch is released only by a usable
        // fix; once the count is zero, later countDown calls have no effect.
        if (location.isFailed || location.location == null) return
        lastLocation = location.location
        locationLatch?.countDown()
    }

    private suspend fun notifyNewWarnings(warnings: List<Warning>) {

        // With the ignore option on, levels [1, 2, 3] become [2, 3].
        val selectedWarnings = if (prefs.getSettingsWarningIgnoreLevelOneNotifications()) {
            AppLog.info("Selecting notifications above level 1")
            warnings.filter { it.level > 1 }
        } else {
            warnings
        }

        val pendingNotifications = ArrayList<Warning>()

        for (warning in selectedWarnings) {
            if (!warning.isNotificationShown) {
                pendingNotifications.add(warning)
                // Setting the flag here means the saved rows carry it, and mergeReadState copies
                // it forward so the same warning is not announced again next update.
                warning.isNotificationShown = true;
            }
        }

        // An empty selection cancels existing notifications; if every selected warning was already
        // shown, nothing is done.
        if (selectedWarnings.isEmpty()) {
            clearNotifications()
        } else if (pendingNotifications.size > 0) {
            showNotifications(pendingNotifications)
        }
    }

    private fun assignTimestamp(
        timestamp: Long,
        warnings: List<Warning>,
    ): List<Warning> {

        // saveWarnings passes the row id returned for the inserted region, so this links every
        // warning to that parent row.
        warnings.forEach { w ->
            w.regionId = timestamp
        }
        return warnings
    }


    private fun showNotifications(warnings: List<Warning>) {
        notifier.show(warnings)
    }


    private fun saveWarnings(data: WarningRegionWithWarnings) {

        // Both clears run before the inserts, and the region is inserted first because its
        // returned id is needed for the warnings; updateWarnings calls this inside
        // runInTransaction so the delete and inserts apply together.
        db.getSettingsDao().clear()
        db.getSettingsDao().deleteAll()

        val entryId = db.getSettingsDao().insert(data.entry!!)
        db.getSettingsDao().insertAll(
            assignTimestamp(entryId, data.warnings!!)
        )
    }

    private fun buildRegionData(regionCode: String, data: WarningsRegion): WarningRegionWithWarnings {

        // If this region code is already stored, its warnings' shown flags are carried over; the
        // stored entry must then have a non-null warnings list because of the !!.
        val original = db.getSettingsDao().findByKey(regionCode)
        val result = toWarningEntities(data.warnings ?: emptyList())

        return WarningRegionWithWarnings().apply {
            entry = createRegionKey(regionCode)
            warnings =
                if (original != null)
                    mergeReadState(original.warnings!!, result)
                else
                    result
        }
    }

    private fun mergeReadState(
        originals: List<Warning>,
        mergeTarget: List<Warning>
    ): List<Warning> {

        // Every stored warning is compared with every new one, copying the flag onto each match;
        // unmatched new warnings keep their default flag. mergeTarget is changed in place and
        // returned.
        for (orig in originals) {
            for (w in mergeTarget) {
                if (WarningEquality.INSTANCE.isSameWarning(orig, w)) {
                    w.isNotificationShown = orig.isNotificationShown;
                }
            }
        }
        return mergeTarget;
    }

    private fun toWarningEntities(data: List<WarningItem>): List<Warning> {
        return data.map { item ->
            Warning().apply {
                // event, its key, level, startTime and endTime must be non-null, or the exception
                // aborts the whole update in updateWarnings' catch.
                val eventKeyValue = item.event!!.key
                val levelValue = item.level
                warningId = eventKeyValue!!
                level = levelValue!!
                text = item.text ?: ""
                title = item.event?.description ?: ""

                timeStart = Date(TimeUnit.SECONDS.toMillis(item.startTime!!))
                // Service times are in seconds, and one second is added to the end, e.g. endTime
                // 1000 gives Date(1001000). The result is sorted by ascending start time.
                timeStop = Date(TimeUnit.SECONDS.toMillis(item.endTime!! + 1))
            }
        }.sortedWith(Comparator { o1, o2 ->
            compareValues(o1.timeStart, o2.timeStart)
        })
    }

    private fun createRegionKey(key: String): WarningRegion {

        val entry = WarningRegion()
        entry.regionId = key;
        return entry;
    }

    /**
     * latch.await blocks the calling thread, so this must run off the main thread; main-thread
     * work is switched explicitly with withContext.
     */
    suspend fun updateWarnings(isUpdateTriggered: Boolean = false) {

        try {

            withContext(Dispatchers.Main) {
                loadingData.postValue(true)
            }

            val locationEnabled = LocationUtils.isLocationEnabled(application)
            val hasLocationPermission = LocationUtils.hasFineLocation(application)

            AppLog
                .info("Updating warnings: prefs.warnClosestRegion=${prefs.getSettingsWarningClosestRegion()}, isLocationEnabled=$locationEnabled, hasLocationPermission=$hasLocationPermission")

            var currentPosition: GeoPoint? = null
            // Location is requested only when the preference, location services and fine
            // permission all allow it; otherwise the cached position is cleared so stale
            // coordinates are not used later.
            if (prefs.getSettingsWarningClosestRegion() && locationEnabled && hasLocationPermission) {
                // A triggered update waits up to 20 seconds for a fix, other updates 5 seconds.
                val locationTimeout =
                    (if (isUpdateTriggered) 20 else 5).toLong()
                // released by onLocationResult once a usable location arrives
                val latch: CountDownLatch = CountDownLatch(1)
                lastLocation = null
                this.locationLatch = latch
                withContext(Dispatchers.Main) {
                    locationSource.startUpdates(locationCallback)
                }
                try {
                    if (latch.await(locationTimeout, TimeUnit.SECONDS)) {
                        currentPosition = lastLocation?.let { GeoUtilsKt.toLatLng(it) }
                    } else {
                        AppLog.warning("Location timed out")
                    }
                } catch (e: TimeoutException) {
                    AppLog.warning("Location timed out")
                } finally {
                    // Runs in finally so the observer is removed whether the wait succeeded or
                    // timed out. A fresh position is cached; otherwise the cached one, which may
                    // be null, is used instead.
                    withContext(Dispatchers.Main) { locationSource.stopUpdates(locationCallback) }
                    if (currentPosition != null) {
                        //success
                        prefs.setLastWarnLocation(currentPosition)
                    } else {
                        AppLog.info("Using prefs cached location")
                        currentPosition = prefs.getLastWarnLocation()
                    }
                }
            } else {
                AppLog.info("Clearing prefs cached location")
                prefs.setLastWarnLocation(null)
            }

            val closestRegionEnabled = prefs.getSettingsWarningClosestRegion()
            val selectedRegion = prefs.getSettingsWarnRegion()

            val locality = resolveLocality(
                closestRegionEnabled,
                selectedRegion,
                currentPosition,
                application
            )

            val regionCode = locality.id
            val data = service.fetchWarningsRegion(regionCode)

            // Posted, as this runs on Dispatchers.IO.
            loadingData.postValue(false)

            // Reached only after the fetch succeeded; the catch block sets the pending flag back
            // to true on any failure.
            prefs.setWarningsUpdatePending(false)
            prefs.setWarningsLastUpdate(System.currentTimeMillis())
            val dbData = buildRegionData(regionCode, data)

            // Notifying before saving lets the shown flags set by notifyNewWarnings be persisted
            // by saveWarnings.
            if (prefs.getSettingsWarnNotification()) {
                notifyNewWarnings(dbData.warnings!!)
            }

            db.runInTransaction {
                saveWarnings(dbData)
            }
        } catch (
            ex: Exception
        ) {
            // Any exception from location handling, fetching, conversion or saving ends here. The
            // error resource carries null data and replaces the list until the database observer
            // emits again.
            AppLog.warning("Warnings update failed: " + ex.message);
            loadingData.postValue(false)
            prefs.setWarningsUpdatePending(true)
            warningsData.postValue(Resource.error("Failed", null))
        }
    }

    companion object
}
