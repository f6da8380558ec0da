/*
 * Holds the data for one station marker: a required position and title, an optional snippet and an
 * int index. MapController stores a locality's locId in index and later matches it to find the
 * clicked locality.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import kotlin.jvm.internal.Intrinsics;

public final class StationClusterItem implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final String snippet;
    /**
     * Not a list position; this is the locId that selectLocalityForItem compares against.
     */
    private final int index;

    public StationClusterItem(LatLng position, String title, String snippet, int index) {
        Intrinsics.checkNotNullParameter(position, "position");
        Intrinsics.checkNotNullParameter(title, "title");
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.index = index;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
