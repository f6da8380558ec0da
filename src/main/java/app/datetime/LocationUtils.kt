/*
 * Provides location helpers: picking the nearest locality within a radius, fixed map coordinates
 * for bounds and centering, and checks for location permissions and whether location services are
 * on. The permission checks report releases that predate each runtime permission as granted.
 */
package app.datetime

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.geo.model.GeoPoint
import app.geo.model.LatLngBounds2
import locations.Locality

/** Location helpers. */
object LocationUtils {

    /** Returns the locality closest to [latLng] that lies nearer than [maxRadius], or null. */
    fun findNearestLocality(
        localities: List<Locality>,
        latLng: GeoPoint,
        maxRadius: Float,
    ): Locality? {
        // Each distance is stored in the array while the minimum is tracked. Both comparisons are
        // strict, so a locality exactly at maxRadius is excluded, and on equal distances the
        // earlier list element wins. An empty list returns null.
        val distances: Array<Float?> = arrayOfNulls(localities.size)
        var closestDistance: Float = Float.MAX_VALUE
        var closest: Locality? = null

        for (i in localities.indices) {
            distances[i] = localities[i].point.distanceMeters(latLng)
            if (distances[i]!! < closestDistance && distances[i]!! < maxRadius) {
                closest = localities[i]
                closestDistance = distances[i]!!
            }
        }

        return closest
    }

    /**
     * A new LatLngBounds2 is built on every access; getCountryBounds returns the same corners.
     */
    val slovakiaBounds: LatLngBounds2
        get() = LatLngBounds2(
            GeoPoint(47.731171, 16.833183),
            GeoPoint(49.613764, 22.558496)
        )

    fun getCountryBounds(): LatLngBounds2 {
        return LatLngBounds2(
            GeoPoint(47.731171, 16.833183),
            GeoPoint(49.613764, 22.558496)
        )
    }

    val centerPoint: GeoPoint
        get() = GeoPoint(48.720791, 19.375389)

    /**
     * Extends beyond the corners of slovakiaBounds on every side.
     */
    val wideBounds: LatLngBounds2
        get() = LatLngBounds2(
            GeoPoint(47.407995, 16.190698),
            GeoPoint(49.850742, 23.371866)
        )

    /**
     * Below API 23 permissions are granted at install time, so this reports true.
     */
    fun hasFineLocation(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Background access became a separate permission in API 29, so earlier releases report true.
     */
    fun hasBackgroundLocation(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Before API 28, any LOCATION_MODE other than off counts as enabled, and a missing setting
     * reads as off. From API 28, LocationManager.isLocationEnabled answers directly.
     */
    fun isLocationEnabled(context: Context): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        }
}
