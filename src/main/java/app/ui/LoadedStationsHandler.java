/*
 * Receives merged weather data and, for a successful load with data, sets the activity title from
 * the snapshot's formatted timestamp and sends the station items to the map. It reaches the
 * fragment's private state only through static accessors on CurrentWeatherMapFragment.
 */
package app.ui;

import android.content.Context;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import resource.Resource;
import resource.ResultStatus;
import app.weather.model.WeatherSnapshot;

import java.util.Collection;

final class LoadedStationsHandler extends Lambda implements Function1 {
    final CurrentWeatherMapFragment fragment;

    LoadedStationsHandler(CurrentWeatherMapFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void onStationsLoaded(Resource data) {
        // A null resource, any status other than SUCCESS, or null data leaves the title and map
        // unchanged.
        if (data != null
                && data.getStatus() == ResultStatus.SUCCESS
                && data.getData() != null) {
            CurrentWeatherMapFragment target = this.fragment;
            WeatherSnapshot snapshot = (WeatherSnapshot) data.getData();
            Context context = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            CurrentWeatherMapFragment.setLocalityTitle(target, snapshot.formatTimestamp(context));
            // Items are copied into a new mutable list; the view model's wind-speed flag becomes
            // the bounds flag and its localities-only flag becomes the filter flag.
            CurrentWeatherMapFragment.applyStations(this.fragment, CollectionsKt.toMutableList((Collection) ((WeatherSnapshot) data.getData()).getItems()), CurrentWeatherMapFragment.getWeatherViewModel2(this.fragment).getShowWindSpeed(), CurrentWeatherMapFragment.getWeatherViewModel2(this.fragment).getShowWeatherLocalitiesOnly());
        }
    }

    /**
     * The cast fails for anything other than Resource or null.
     */
    @Override
    public Object invoke(Object p1) {
        onStationsLoaded((Resource)p1);
        return Unit.INSTANCE;
    }
}
