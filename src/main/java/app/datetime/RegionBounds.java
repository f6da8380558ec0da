/*
 * Fixed rectangular map bounds built fresh on each call, each given as a pair of corners whose
 * first point holds the smaller latitude and longitude.
 */
package app.datetime;

import app.geo.model.GeoPoint;
import app.geo.model.LatLngBounds2;

public final class RegionBounds {

    private RegionBounds() {
    }

    public static final RegionBounds INSTANCE = new RegionBounds();

    public LatLngBounds2 slovakiaBounds() {
        return new LatLngBounds2(new GeoPoint(47.3000, 16.0038), new GeoPoint(49.9000, 22.9962));
    }

    public LatLngBounds2 centralEuropeBounds() {
        return new LatLngBounds2(new GeoPoint(46.0500, 13.6000), new GeoPoint(50.7000, 23.7900));
    }


}
