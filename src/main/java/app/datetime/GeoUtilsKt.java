package app.datetime;

import android.location.Location;

import org.jetbrains.annotations.NotNull;

import app.geo.model.GeoPoint;

public abstract class GeoUtilsKt {
    /**
     * Returns metres computed by Location.distanceTo. The provider names are only labels.
     */
    public static final float distanceMeters(@NotNull GeoPoint geoPoint, @NotNull GeoPoint targetPos) {
        Location pos1 = new Location("loc1");
        pos1.setLatitude(geoPoint.getLatitude());
        pos1.setLongitude(geoPoint.getLongitude());

        Location pos2 = new Location("loc2");
        pos2.setLatitude(targetPos.getLatitude());
        pos2.setLongitude(targetPos.getLongitude());

        return pos1.distanceTo(pos2);
    }

    @NotNull
    public static final GeoPoint toLatLng(@NotNull Location location) {
        // Only latitude and longitude carry over; altitude, accuracy and time are dropped.
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }

}
