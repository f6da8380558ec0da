/*
 * Adapts a CurrentWeatherItem into a cluster item, with a flag to mark it as highlighted.
 * Position, title and snippet are derived from the weather item each time they are asked for, not
 * stored. The snippet joins the two synop values that are present.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

import app.geo.model.GeoPoint;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.weather.model.CurrentWeatherItem;

public final class WeatherClusterItem implements ClusterItem {
    private final CurrentWeatherItem weatherItem;
    private final boolean highlighted;

    public WeatherClusterItem(CurrentWeatherItem currentWeatherItemObject, boolean highlighted) {
        Intrinsics.checkNotNullParameter(currentWeatherItemObject, "currentWeatherItemObject");
        this.weatherItem = currentWeatherItemObject;
        this.highlighted = highlighted;
    }

    /**
     * Drops null values, then joins what is left. Example: "A" and "B" give "A, B"; "A" and null
     * give "A"; two nulls give null. A limit of -1 means the result is never truncated.
     */
    private final String buildSnippet(CurrentWeatherItem currentWeatherItemObject) {
        List snippetLines = CollectionsKt.listOfNotNull(
                currentWeatherItemObject.getSynopN(),
                currentWeatherItemObject.getSynopWw()
        );

        if (!snippetLines.isEmpty()) {
            return CollectionsKt.joinToString(snippetLines, ", ", "", "", -1, "...", null);
        }
        return null;
    }

    @Override
    public String getSnippet() {
        return buildSnippet(this.weatherItem);
    }

    public final CurrentWeatherItem getWeatherItem() {
        return this.weatherItem;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public LatLng getPosition() {
        // A new LatLng is built on each call; a null location here would throw.
        GeoPoint location = this.weatherItem.getLocation();
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getTitle() {
        // The station name becomes the marker title.
        return this.weatherItem.getStationName();
    }
}
