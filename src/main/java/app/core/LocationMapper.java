/*
 * Converts between the platform Location object and the LocationData record in both directions.
 * toModel copies coordinates and accuracy figures and stamps the wall-clock time of conversion. It
 * also reads fields that exist only on newer API levels, guarded by DeviceSdk checks, so older
 * devices get false or null instead. toLocation rebuilds a Location, clamping negative times and
 * setting the newer-API fields only where the device supports them.
 */
package app.core;

import android.location.Location;
import android.os.Bundle;

import app.collections.Intrinsics;
import app.lang.Unit;

import java.util.concurrent.TimeUnit;

public final class LocationMapper implements Converter {
    public final DeviceSdk deviceSdk;
    public final DateTimeRepository dateTimeRepository;

    public LocationMapper(DeviceSdk deviceSdk, DateTimeRepository dateTimeRepository) {
        Intrinsics.checkNotNullParameter(deviceSdk, "deviceSdk");
        Intrinsics.checkNotNullParameter(dateTimeRepository, "dateTimeRepository");
        this.deviceSdk = deviceSdk;
        this.dateTimeRepository = dateTimeRepository;
    }

    @Override
    public final Object toModel(Object obj) {
        Location location = (Location) obj;
        Intrinsics.checkNotNullParameter(location, "input");
        Bundle extras = location.getExtras();
        // A missing extras bundle and a missing satellites entry both give 0.
        int i = extras == null ? 0 : extras.getInt("satellites", 0);
        // Nanoseconds are truncated to whole milliseconds, so 1999999 ns becomes 1 ms.
        long convert = TimeUnit.MILLISECONDS.convert(location.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
        this.dateTimeRepository.getClass();
        // The conversion time comes straight from the system clock; the repository is used above
        // only through getClass.
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.deviceSdk.isApiAtLeast18() ? location.isFromMockProvider() : false;
        Double valueOf = (this.deviceSdk.isApiAtLeast34() && location.hasMslAltitude()) ? Double.valueOf(location.getMslAltitudeMeters()) : null;
        Float valueOf2 = (this.deviceSdk.isApiAtLeast26() && location.hasVerticalAccuracy()) ? Float.valueOf(location.getVerticalAccuracyMeters()) : null;
        Float valueOf3 = (this.deviceSdk.isApiAtLeast34() && location.hasMslAltitudeAccuracy()) ? Float.valueOf(location.getMslAltitudeAccuracyMeters()) : null;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String provider = location.getProvider();
        if (provider == null) {
            provider = "";
        }
        // The last three arguments are MSL altitude, MSL altitude accuracy and vertical accuracy,
        // which is not the order the locals were computed in.
        return new LocationData(latitude, longitude, provider, convert, currentTimeMillis, location.getTime(), location.getAltitude(), location.getSpeed(), location.getBearing(), location.getAccuracy(), i, z, valueOf, valueOf3, valueOf2);
    }

    @Override
    public final Object toLocation(Object obj) {
        LocationData locationData = (LocationData) obj;
        Intrinsics.checkNotNullParameter(locationData, "input");
        Location location = new Location(locationData.provider);
        location.setLatitude(locationData.latitude);
        location.setLongitude(locationData.longitude);
        location.setAltitude(locationData.altitude);
        location.setSpeed(locationData.speed);
        location.setBearing(locationData.bearing);
        location.setAccuracy(locationData.accuracy);
        long j = locationData.time;
        // Negative timestamps are clamped to 0 before setTime.
        if (j < 0) {
            j = 0;
        }
        location.setTime(j);
        // Milliseconds are scaled back to nanoseconds, so the sub-millisecond part dropped in
        // toModel is not recovered, for example 1 ms becomes 1000000 ns.
        location.setElapsedRealtimeNanos(TimeUnit.NANOSECONDS.convert(locationData.elapsedRealtimeMillis, TimeUnit.MILLISECONDS));
        int i = locationData.satellites;
        // A count of 0 or less leaves the extras unset, which toModel reads back as 0.
        if (i > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("satellites", i);
            Unit unit = Unit.INSTANCE;
            location.setExtras(bundle);
        }
        // On devices below API 34, or below 26 for vertical accuracy, the stored values are
        // dropped rather than set.
        if (this.deviceSdk.isApiAtLeast34()) {
            Number number = locationData.mslAltitude;
            if (number != null) {
                location.setMslAltitudeMeters(number.doubleValue());
            }
        }
        if (this.deviceSdk.isApiAtLeast34()) {
            Number number2 = locationData.mslAltitudeAccuracy;
            if (number2 != null) {
                location.setMslAltitudeAccuracyMeters(number2.floatValue());
            }
        }
        if (this.deviceSdk.isApiAtLeast26()) {
            Number number3 = locationData.verticalAccuracy;
            if (number3 != null) {
                location.setVerticalAccuracyMeters(number3.floatValue());
            }
        }
        // The conversion time and mock flag passed to the LocationData constructor in toModel are
        // not written back to the Location.
        return location;
    }
}
