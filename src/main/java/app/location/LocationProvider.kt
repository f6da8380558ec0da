/*
 * Returns the device's last known location synchronously, or null. It requires Play Services to
 * report SUCCESS and fine location permission to be granted. It then waits on the callback of the
 * client from LocationClientProvider. Every failure path logs through AppLog and ends in null.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import logging.AppLog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

object LocationProvider {

    /**
     * The lint check is suppressed because the permission is tested by hand just below, before the
     * client is used.
     */
    @SuppressLint("MissingPermission")
    fun getLastLocation(context: Context): Location? {
        try {
            val googleAvailability = GoogleApiAvailability.getInstance()
            val isAvailable = googleAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            if (isAvailable) {
                return if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val fusedLocationProviderClient = LocationClientProvider.getClient(context)
                    // Blocks the calling thread until the last known location is delivered
                    return runBlocking {
                        // suspendCoroutine turns the callback into a return value: whatever
                        // location the callback passes, null included, becomes the result of
                        // runBlocking.
                        return@runBlocking suspendCoroutine { continuation ->
                            fusedLocationProviderClient.requestLastLocation { location ->
                                continuation.resume(
                                    location
                                )
                            }
                        }
                    }
                } else {
                    AppLog.error("Location permission not granted")
                    null
                }
            } else {
                AppLog.error("Google Play Services unavailable")
                return null
            }
        } catch (e: Exception) {
            // Any exception raised while checking or waiting is only logged, and control falls
            // through to the final null.
            AppLog.error("Failed getting lastLocation: ${e.message}")
        }

        return null
    }
}
