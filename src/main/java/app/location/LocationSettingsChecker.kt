/*
 * Asks Play Services whether the device's location settings satisfy a request built from
 * LocationRequestConfig, and reports the answer through a callback. checkSettings builds the
 * request and starts the asynchronous check. onSettingsResult runs when the task completes and
 * maps its outcome to a (hasLocationArrived, resolvableIntent) pair.
 */
package app.location

import android.content.Context
import android.content.IntentSender
import logging.AppLog
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

class LocationSettingsChecker(
    private val context: Context
) {

    fun checkSettings(
        request: LocationRequestConfig,
        locationResult: (hasLocationArrived: Boolean, resolvableIntent: IntentSender?) -> Unit
    ) {
        // Only priority, interval and fastest interval are copied from request.settings; every
        // other LocationRequest field keeps its default.
        val locationRequest = LocationRequest().apply {
            setPriority(request.settings.priority)
            setInterval(request.settings.intervalMillis)
            setFastestInterval(request.settings.fastestIntervalMillis)
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(context)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
        // The caller's callback is invoked from this completion listener, so the result arrives
        // asynchronously.
        task.addOnCompleteListener { onSettingsResult(locationResult, it) }
    }

    private fun onSettingsResult(
        locationResult: (hasLocationArrived: Boolean, resolvableIntent: IntentSender?) -> Unit,
        it: Task<LocationSettingsResponse>
    ) {
        try {
            // getResult with ApiException::class.java rethrows a failed task's ApiException, so
            // the catch below can read its status code; a successful check reports (true, null).
            AppLog.info("Location result: ${it.getResult(ApiException::class.java)}")
            locationResult.invoke(true, null)
        } catch (e: ApiException) {
            when (e.statusCode) {
                // RESOLUTION_REQUIRED hands back the intent sender so the caller can start the
                // resolution dialog. If the cast or the resolution throws, the error is logged and
                // the callback is not called. Any other status code reports (false, null).
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    val resolvable = e as ResolvableApiException
                    locationResult.invoke(false, resolvable.resolution.intentSender)
                } catch (e: IntentSender.SendIntentException) {
                    AppLog.exception(e)
                } catch (e: ClassCastException) {
                    AppLog.exception(e)
                }

                else -> locationResult.invoke(false, null)
            }
        }
    }

    companion object {
        @JvmStatic
        fun client(context: Context) = LocationSettingsChecker(context)
    }
}
