/*
 * Converts between GeoPoint and Android Location. distanceMeters copies both points into Location
 * objects and uses distanceTo, which returns meters on the WGS84 ellipsoid; the provider strings
 * are only labels.
 */
package app.datetime;

import android.location.Location;

import androidx.annotation.NonNull;

import app.geo.model.GeoPoint;

public abstract class GeoUtilsKt {
    public static final float distanceMeters(@NonNull GeoPoint geoPoint, @NonNull GeoPoint targetPos) {
        Location pos1 = new Location("loc1");
        pos1.setLatitude(geoPoint.getLatitude());
        pos1.setLongitude(geoPoint.getLongitude());

        Location pos2 = new Location("loc2");
        pos2.setLatitude(targetPos.getLatitude());
        pos2.setLongitude(targetPos.getLongitude());

        return pos1.distanceTo(pos2);
    }

    @NonNull
    public static final GeoPoint toLatLng(@NonNull Location location) {
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }

}
