/*
 * Holds one station's current weather reading together with the station's name, sortable name and
 * GeoPoint location, all in final fields. The constructor rejects null for the station id,
 * timestamp, both names and location. The other object fields may be null. equals and hashCode
 * cover all seventeen fields, so two items are equal only when every value matches.
 */
package app.weather.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

import app.geo.model.GeoPoint;

public final class CurrentWeatherItem {
    private final String stationId;
    private final Date timestamp;
    private final float temperature;
    private final String windDirection;
    private final int windSpeed;
    private final float precipitation;
    /**
     * Pressure is boxed so that a reading can lack it. A null pressure is compared and hashed as
     * its own distinct value.
     */
    private final Float pressure;
    private final float temperatureB;
    private final float humidity;
    private final String fx;
    private final String fm;
    private final String synopN;
    private final String synopWw;
    private final Integer icon;
    private final String stationName;
    private final String stationSortableName;
    private final GeoPoint location;

    public CurrentWeatherItem(String stationId, Date timestamp, float temperature, String windDirection, int windSpeed,
                              float precipitation, Float pressure, float temperatureB, float humidity,
                              String fx, String fm, String synopN, String synopWw, Integer icon,
                              String stationName, String stationSortableName, GeoPoint location) {
        // These five checks throw before any field is assigned, so a partly built item is never
        // returned.
        Intrinsics.checkNotNullParameter(stationId, "stationId");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(stationName, "stationName");
        Intrinsics.checkNotNullParameter(stationSortableName, "stationSortableName");
        Intrinsics.checkNotNullParameter(location, "location");
        this.stationId = stationId;
        // The Date reference is stored as given, so a caller who mutates it later also changes
        // this item's equality and hash.
        this.timestamp = timestamp;
        this.temperature = temperature;
        this.windDirection = windDirection;
        this.windSpeed = windSpeed;
        this.precipitation = precipitation;
        this.pressure = pressure;
        this.temperatureB = temperatureB;
        this.humidity = humidity;
        this.fx = fx;
        this.fm = fm;
        this.synopN = synopN;
        this.synopWw = synopWw;
        this.icon = icon;
        this.stationName = stationName;
        this.stationSortableName = stationSortableName;
        this.location = location;
    }

    public final float getHumidity() {
        return this.humidity;
    }

    public final Integer getIcon() {
        return this.icon;
    }

    public final GeoPoint getLocation() {
        return this.location;
    }

    /**
     * Returns null when no pressure was supplied.
     */
    public final Float getPressure() {
        return this.pressure;
    }

    public final String getStationId() {
        return this.stationId;
    }

    @Override
    public boolean equals(Object other) {
        // The identity shortcut comes first, and the instanceof test that follows also rejects
        // null.
        if (this == other) {
            return true;
        }
        if (!(other instanceof CurrentWeatherItem)) {
            return false;
        }
        CurrentWeatherItem that = (CurrentWeatherItem) other;
        if (!Intrinsics.areEqual(this.stationId, that.stationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timestamp, that.timestamp)) {
            return false;
        }
        // Using Float.compare instead of == makes NaN equal to NaN and makes 0.0f differ from
        // -0.0f. This matches the floatToIntBits values used in hashCode.
        if (Float.compare(this.temperature, that.temperature) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.windDirection, that.windDirection)) {
            return false;
        }
        if (this.windSpeed != that.windSpeed) {
            return false;
        }
        if (Float.compare(this.precipitation, that.precipitation) != 0) {
            return false;
        }
        // Because pressure is a boxed Float, areEqual falls through to Float.equals, which follows
        // the same bit-based rule as Float.compare.
        if (!Intrinsics.areEqual(this.pressure, that.pressure)) {
            return false;
        }
        if (Float.compare(this.temperatureB, that.temperatureB) != 0) {
            return false;
        }
        if (Float.compare(this.humidity, that.humidity) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fx, that.fx)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fm, that.fm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.synopN, that.synopN)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.synopWw, that.synopWw)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.icon, that.icon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stationName, that.stationName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stationSortableName, that.stationSortableName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.location, that.location)) {
            return false;
        }
        return true;
    }

    public final String getStationName() {
        return this.stationName;
    }

    public final String getStationSortableName() {
        return this.stationSortableName;
    }

    public final String getSynopN() {
        return this.synopN;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over the fields in declaration order, and each nullable field
        // adds 0 when null. For example, temperature 0.0f adds floatToIntBits 0 while -0.0f adds
        // 0x80000000, so the two hash apart just as equals tells them apart.
        int result = ((this.stationId.hashCode() * 31 + this.timestamp.hashCode()) * 31
                + Float.floatToIntBits(this.temperature)) * 31;
        // windSpeed enters as its raw int value, and any overflow in the chain simply wraps, as
        // int arithmetic does.
        result = (((result + (this.windDirection == null ? 0 : this.windDirection.hashCode())) * 31 + this.windSpeed) * 31
                + Float.floatToIntBits(this.precipitation)) * 31;
        result = (((result + (this.pressure == null ? 0 : this.pressure.hashCode())) * 31
                + Float.floatToIntBits(this.temperatureB)) * 31 + Float.floatToIntBits(this.humidity)) * 31;
        result = (result + (this.fx == null ? 0 : this.fx.hashCode())) * 31;
        result = (result + (this.fm == null ? 0 : this.fm.hashCode())) * 31;
        result = (result + (this.synopN == null ? 0 : this.synopN.hashCode())) * 31;
        result = (result + (this.synopWw == null ? 0 : this.synopWw.hashCode())) * 31;
        // The chain ends with location's own hashCode, so equal GeoPoints must hash equally for
        // this to stay consistent with equals.
        return (((result + (this.icon == null ? 0 : this.icon.hashCode())) * 31 + this.stationName.hashCode()) * 31
                + this.stationSortableName.hashCode()) * 31 + this.location.hashCode();
    }

    public final String getSynopWw() {
        return this.synopWw;
    }

    public final float getTemperature() {
        return this.temperature;
    }

    public final Date getTimestamp() {
        return this.timestamp;
    }

    public final String getWindDirection() {
        return this.windDirection;
    }

    public final int getWindSpeed() {
        return this.windSpeed;
    }

    @Override
    public String toString() {
        // The output starts with the label CurrentWeatherItemUiObject and lists all seventeen
        // fields in declaration order.
        return "CurrentWeatherItemUiObject(stationId=" + this.stationId + ", timestamp=" + this.timestamp
                + ", temperature=" + this.temperature + ", windDirection=" + this.windDirection + ", windSpeed="
                + this.windSpeed + ", precipitation=" + this.precipitation + ", pressure=" + this.pressure
                + ", temperatureB=" + this.temperatureB + ", humidity=" + this.humidity + ", fx=" + this.fx + ", fm="
                + this.fm + ", synopN=" + this.synopN + ", synopWw=" + this.synopWw + ", icon=" + this.icon
                + ", stationName=" + this.stationName + ", stationSortableName=" + this.stationSortableName
                + ", location=" + this.location + ')';
    }
}
