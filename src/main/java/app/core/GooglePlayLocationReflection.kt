/*
 * Calls two FusedLocationProviderClient methods through Java reflection on a client passed as
 * Any?, finding getLastLocation and the three-argument requestLocationUpdates by name at each
 * call. Any exception from lookup or invocation is logged under one tag. fetchLastLocation then
 * returns null, while requestLocationUpdates returns without having registered the callback.
 */
package app.core

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.Task

class GooglePlayLocationReflection {
  fun fetchLastLocation(client: Any?): Task<Location>? = try {
    val method = FusedLocationProviderClient::class.java.getMethod("getLastLocation")
    @Suppress("UNCHECKED_CAST")
    method.invoke(client) as Task<Location>
  } catch (e: Exception) {
    Logger.exception("GooglePlayServicesLocationReflection", e)
    null
  }

  fun requestLocationUpdates(
      client: Any?,
      locationRequest: LocationRequest,
      callback: LocationCallback,
      looper: Looper
  ) {
    try {
      val method = FusedLocationProviderClient::class.java.getMethod(
          "requestLocationUpdates",
          LocationRequest::class.java,
          LocationCallback::class.java,
          Looper::class.java
      )
      // invoke throws if client is null or not a FusedLocationProviderClient, which lands in the
      // catch below.
      method.invoke(client, locationRequest, callback, looper)
    } catch (e: Exception) {
      Logger.exception("GooglePlayServicesLocationReflection", e)
    }
  }
}
