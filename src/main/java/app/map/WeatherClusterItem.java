package app.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import geo.GeoPoint;

import va.i_2;

import app.weather.model.CurrentWeatherItem;

public final class WeatherClusterItem implements m9.b_2 {
    private final CurrentWeatherItem weatherItem;
    /**
     * Fixed at construction; changing the highlight needs a new item.
     */
    private final boolean highlighted;

    public WeatherClusterItem(CurrentWeatherItem currentWeatherItemObject, boolean highlighted) {
        ib.l_2.f(currentWeatherItemObject, "currentWeatherItemObject");
        this.weatherItem = currentWeatherItemObject;
        this.highlighted = highlighted;
    }

    /**
     * The snippet comes from the two synop fields. When getSynopN and getSynopWw give an empty
     * list, the snippet is null.
     */
    private final String buildSnippet(CurrentWeatherItem currentWeatherItemObject) {
        List snippetLines = i_2.r(new String[]{
                currentWeatherItemObject.getSynopN(),
                currentWeatherItemObject.getSynopWw()
        });

        if (!snippetLines.isEmpty()) {
            return sk.lorlevia.shmuapp.R(snippetLines, null, null, null, 0, null, null, 63, null);
        }
        return null;
    }

    /**
     * The snippet is rebuilt on every call and never cached.
     */
    @Override
    public String a() {
        return buildSnippet(this.weatherItem);
    }

    public final CurrentWeatherItem getWeatherItem() {
        return this.weatherItem;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * A new LatLng is created on every call from the weather item's current location.
     */
    @Override
    public LatLng getPosition() {
        GeoPoint location = this.weatherItem.getLocation();
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getTitle() {
        return this.weatherItem.getStationName();
    }
}
