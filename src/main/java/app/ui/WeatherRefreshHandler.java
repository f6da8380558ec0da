/*
 * Runs when the map controller invokes it, starting station updates. It observes the merged
 * weather data through LoadedStationsHandler and, if fine location is already granted, starts
 * location observation so the station layer reloads with the user's position. Without the
 * permission, only the data observer is added.
 */
package app.ui;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.datetime.LocationUtils;

final class WeatherRefreshHandler extends Lambda implements Function1 {
    final CurrentWeatherMapFragment fragment;

    WeatherRefreshHandler(CurrentWeatherMapFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void onMapReady(Unit it) {
        Intrinsics.checkNotNullParameter(it, "it");
        LiveData stationsRefreshed = CurrentWeatherMapFragment.getWeatherViewModel2(this.fragment).getMergedData();
        LifecycleOwner viewLifecycleOwner = this.fragment.getViewLifecycleOwner();
        LoadedStationsHandler loadedStationsHandler = new LoadedStationsHandler(this.fragment);
        // Bound to the view lifecycle, so updates stop once the view is destroyed;
        // FunctionObserver adapts the handler to LiveData.
        stationsRefreshed.observe(viewLifecycleOwner, new FunctionObserver(loadedStationsHandler));

        LocationUtils searchHelper = LocationUtils.INSTANCE;
        Context context = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        boolean hasFineLocation = searchHelper.hasFineLocation(context);
        // No permission request is made here; that only starts from the button and the consent
        // flow.
        if (hasFineLocation) {
            CurrentWeatherMapFragment.ensureLocation(this.fragment);
        }
    }

    @Override
    public Object invoke(Object p1) {
        onMapReady((Unit)p1);
        return Unit.INSTANCE;
    }
}
