/*
 * Maps a device location onto a map image, marks it with a dot, and crops such images to a fixed
 * window. markLocation turns latitude and longitude into fractions of the bounds from
 * RegionBounds, scales them to the bitmap size and draws on a mutable copy. Positions outside
 * those bounds are left unmarked. The object keeps no state and is reached through INSTANCE.
 */
package app.datetime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.util.Pair;

import app.geo.model.GeoPoint;
import app.geo.model.LatLngBounds2;

public final class LocationOverlay {
    public static final LocationOverlay INSTANCE = new LocationOverlay();
    private LocationOverlay() {
    }

    /**
     * Returns null when there is no location or when either fraction falls outside 0..1, so points
     * beyond the bounds are never drawn.
     */
    private final Point locationToPoint(int width, int height, Location location) {
        if (location == null) {
            return null;
        }
        final LatLngBounds2 latLngBounds2 = RegionBounds.INSTANCE.centralEuropeBounds();
        final Pair pair = computeRatios(latLngBounds2, new GeoPoint(location.getLatitude(), location.getLongitude()));
        if (!isInRange(((Number) pair.first).doubleValue())) {
            return null;
        }
        if (!isInRange(((Number) pair.second).doubleValue())) {
            return null;
        }
        // Fractions scale to pixels and are truncated: a 400x300 bitmap with fractions 0.5 and
        // 0.25 gives Point(200, 75).
        return new Point((int) (width * ((Number) pair.first).doubleValue()), (int) (height * ((Number) pair.second).doubleValue()));
    }
    private final boolean isInRange(double value) {
        return value >= 0.0 && value <= 1.0;
    }
    // Relative position inside the bounds: first measured from the west edge, second from the north edge.
    private final Pair computeRatios(LatLngBounds2 bounds, GeoPoint point) {
        final double xRange = bounds.getNortheast().getLatitude() - bounds.getSouthwest().getLatitude();
        final double yRange = bounds.getNortheast().getLongitude() - bounds.getSouthwest().getLongitude();
        final double xRatio = (point.getLongitude() - bounds.getSouthwest().getLongitude()) / yRange;
        final double yRatio = (bounds.getNortheast().getLatitude() - point.getLatitude()) / xRange;
        return new Pair(xRatio, yRatio);
    }

    public final Bitmap markLocation(Location location, Bitmap bitmap) {
        // The input bitmap is never drawn on; the caller always gets a new mutable ARGB_8888 copy,
        // even when no dot is added.
        Bitmap bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Point position = locationToPoint(bitmap.getWidth(), bitmap.getHeight(), location);
        if (position == null) {
            return bitmap2;
        } else {
            Canvas canvas = new Canvas(bitmap2);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setARGB(255, 255, 0, 0);
            // Draws an opaque red, anti-aliased circle of radius 4 pixels centered on the
            // position.
            canvas.drawCircle(position.x, position.y, 4f, paint);
            return bitmap2;
        }
    }

    public final Bitmap cropBitmap(Bitmap bitmap) {
        // The crop window spans x 210..720 and y 110..390 (210+510, 110+280); images not larger
        // than 720x390 are returned unchanged.
        if (bitmap.getWidth() > 720 && bitmap.getHeight() > 390) {

            Bitmap cropped = Bitmap.createBitmap(bitmap, 210, 110, 510, 280);

            return cropped;
        } else {
            return bitmap;
        }
    }
}
