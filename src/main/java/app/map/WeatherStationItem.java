/*
 * Immutable cluster item for a precipitation station, holding the marker's position, a title and
 * an optional snippet, plus the numeric value PrecipitationMapRenderer uses to choose the icon
 * style and label. Position and title are checked for null, while the snippet may be null.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherStationItem implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String snippet;
    /**
     * Serves both as the printed label and as the input that selects the icon background and text
     * style.
     */
    private final double value;

    public WeatherStationItem(
            LatLng position,
            String title,
            String snippet,
            double value
    ) {
        Intrinsics.checkNotNullParameter(position, "position");
        Intrinsics.checkNotNullParameter(title, "title");

        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.value = value;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSnippet() {
        // May be null, since the constructor does not check it.
        return this.snippet;
    }

    public final double getValue() {
        return this.value;
    }
}
