/*
 * Geographic box given by its southwest and northeast corners that answers whether a point lies
 * inside, counting the edges as inside. Latitude is a plain range test, while longitude may wrap
 * across the antimeridian.
 */
package app.geo.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class LatLngBounds2 implements Serializable {
    private final GeoPoint northeast;
    private final GeoPoint southwest;

    public LatLngBounds2(GeoPoint southwest, GeoPoint northeast) {
        Intrinsics.checkNotNullParameter(southwest, "southwest");
        Intrinsics.checkNotNullParameter(northeast, "northeast");
        this.southwest = southwest;
        this.northeast = northeast;
    }

    // Handles bounds that cross the antimeridian.
    private final boolean containsLongitude(double longitude) {
        if (this.southwest.getLongitude() <= this.northeast.getLongitude()) {
            return this.southwest.getLongitude() <= longitude && longitude <= this.northeast.getLongitude();
        }
        // When the west edge is east of the east edge the box wraps, so a point passes if it is on
        // either side: with southwest 170 and northeast -170, both 175 and -175 pass but 0 fails.
        return this.southwest.getLongitude() <= longitude || longitude <= this.northeast.getLongitude();
    }

    public final boolean contains(GeoPoint latLng) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        double latitude = latLng.getLatitude();
        return this.southwest.getLatitude() <= latitude && latitude <= this.northeast.getLatitude() && containsLongitude(latLng.getLongitude());
    }

    public final GeoPoint getNortheast() {
        return this.northeast;
    }

    public final GeoPoint getSouthwest() {
        return this.southwest;
    }
}
