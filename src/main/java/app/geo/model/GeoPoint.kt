package app.geo.model

import android.location.Location
import app.datetime.GeoUtilsKt
import java.io.Serializable

/** A point on the map in degrees. Maps, stations, localities and warning regions all use it. */
data class GeoPoint(val latitude: Double, val longitude: Double) : Serializable {

    /** Distance to [other] in metres, as Location.distanceTo computes it. */
    fun distanceMeters(other: GeoPoint): Float = GeoUtilsKt.distanceMeters(this, other)

    fun toLocation(): Location = Location("geoPoint").also {
        it.latitude = latitude
        it.longitude = longitude
    }
}
