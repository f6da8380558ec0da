/*
 * Drives fused location updates from the LiveData lifecycle. onActive first checks the
 * fine-location permission and Play services. It then seeds the value with the cached last fix and
 * requests balanced-power updates every 10 s, at most every 5 s, delivered on the main looper to
 * one shared callback. onInactive removes that same callback. startUpdates and stopUpdates let a
 * caller without a lifecycle trigger these hooks by adding and removing a permanent observer.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.datetime.LocationUtils
import app.location.model.LocationResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import logging.AppLog

/**
 * Live device location. Fused location updates run while the LiveData has active observers; the
 * last known location, if any, comes first. Without the location permission or Play services it
 * emits one failed result.
 */
class LocationLiveData(context: Context) : LiveData<LocationResult>() {

    /**
     * Only the application context is kept, so this object never holds on to an activity.
     */
    private val context = context.applicationContext

    /**
     * The callback is held in a field because removeLocationUpdates in onInactive needs the very
     * instance that was registered.
     */
    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: com.google.android.gms.location.LocationResult) {
            value = LocationResult(result.lastLocation)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onActive() {
        if (!LocationUtils.hasFineLocation(context) || !isPlayServicesAvailable()) {
            // No updates are requested on this path, and onInactive repeats the same check before
            // it tries to remove them.
            value = LocationResult(null, isFailed = true)
            return
        }
        val client = LocationServices.getFusedLocationProviderClient(context)
        // The cached fix is applied only when it is non-null and the current value has no location
        // yet, so a late answer cannot overwrite a live update.
        client.lastLocation.addOnSuccessListener { if (it != null && value?.location == null) value = LocationResult(it) }
        val request = LocationRequest()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(10_000L)
            .setFastestInterval(5_000L)
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
    }

    override fun onInactive() {
        if (LocationUtils.hasFineLocation(context) && isPlayServicesAvailable()) {
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(callback)
        }
    }

    /** Receives fixes without a lifecycle owner until [stopUpdates]. */
    fun startUpdates(observer: Observer<LocationResult>) = observeForever(observer)

    fun stopUpdates(observer: Observer<LocationResult>) = removeObserver(observer)

    /**
     * Any exception during the check counts as unavailable, so onActive emits the failed result
     * instead of throwing.
     */
    private fun isPlayServicesAvailable(): Boolean = try {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    } catch (e: Exception) {
        AppLog.warning("Play services check failed: ${e.message}")
        false
    }
}
