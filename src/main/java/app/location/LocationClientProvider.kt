package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

/** Last known device location from the fused location provider of Play services. */
class LocationClientProvider private constructor(private val client: FusedLocationProviderClient) {

    /** Calls [callback] exactly once: with the last known location, or null if there is none. */
    @SuppressLint("MissingPermission")
    fun requestLastLocation(callback: (Location?) -> Unit) {
        client.lastLocation
            .addOnSuccessListener { callback(it) }
            .addOnFailureListener { callback(null) }
            .addOnCanceledListener { callback(null) }
    }

    companion object {
        fun getClient(context: Context) =
            LocationClientProvider(LocationServices.getFusedLocationProviderClient(context))
    }
}
