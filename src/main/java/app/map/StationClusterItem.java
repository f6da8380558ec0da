package app.map;

import com.google.android.gms.maps.model.LatLng;

public final class StationClusterItem implements m9.b_2 {

    private final LatLng position;
    private final String title;
    private final String snippet;
    /**
     * Matches the ForecastData index, so MapController can find the tapped station's locality
     * again.
     */
    private final int index;

    public StationClusterItem(LatLng position, String title, String snippet, int index) {
        ib.l_2.f(position, "position");
        ib.l_2.f(title, "title");
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.index = index;
    }

    /**
     * May be null; MapController always builds station items with a null snippet.
     */
    @Override
    public String a() {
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
