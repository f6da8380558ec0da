/*
 * Builds marker options for a saved user location: a dot drawable centred on the location's
 * coordinates, titled with the location name. A stateless singleton reached through INSTANCE, and
 * each call returns a new MarkerOptions.
 */
package app.map;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.datetime.BitmapUtils;
import app.geo.model.GeoPoint;
import sk.lorlevia.shmuapp.db.entity.UserLocation;
import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

public final class UserLocationMarkerFactory {
    /**
     * Created in the static initializer below; the private constructor keeps this the only
     * instance.
     */
    public static final UserLocationMarkerFactory INSTANCE;

    private UserLocationMarkerFactory() { }


    public final MarkerOptions createMarkerOptions(Context context, UserLocation userLocation) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(userLocation, "userLocation");

        // Throws when the location has no point. The drawable is loaded again on every call, and
        // the marker title is the location name.
        MarkerOptions optionsBuilder = new MarkerOptions();
        GeoPoint point = userLocation.getLocation();
        Intrinsics.checkNotNull(point);
        MarkerOptions markerOptions = optionsBuilder.position(
                new LatLng(
                        point.getLatitude(),
                        point.getLongitude()
                )
        )
            .title(
                userLocation.getName()
            )
            .anchor(0.5f, 0.5f)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapUtils.INSTANCE.loadDrawable(
                            context,
                            R.drawable.favourite_location_dot
                    )
                )
            );
        // The builder setters return the same MarkerOptions, so this checks the object that is
        // returned.
        Intrinsics.checkNotNullExpressionValue(markerOptions, "icon(...)");
        return markerOptions;
    }


    static {
        INSTANCE = new UserLocationMarkerFactory();
    }

}
