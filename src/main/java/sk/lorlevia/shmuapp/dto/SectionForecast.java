/*
 * Immutable value for one forecast entry, read by Gson from JSON keys named in the @SerializedName
 * annotations. The dt_ts timestamp becomes a Date through UtcDateTypeAdapter. The constructor
 * refuses nulls, so hashCode calls hashCode on every field without guards. equals, hashCode and
 * toString cover the same seven fields in the same order, so entries whose field values are equal
 * compare equal and hash alike.
 */
package sk.lorlevia.shmuapp.dto;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import sk.lorlevia.shmuapp.api.UtcDateTypeAdapter;

public final class SectionForecast {

    @SerializedName(value = "predpoved")
    private final String forecast;

    /**
     * Only this field has its own adapter, so only dt_ts is parsed by UtcDateTypeAdapter and not
     * by Gson's default Date handling.
     */
    @JsonAdapter(UtcDateTypeAdapter.class)
    @SerializedName(value = "dt_ts")
    private final Date timestamp;

    /**
     * Holds the raw dt string next to the parsed timestamp. Neither this nor day has a getter, so
     * both take part only in equals, hashCode and toString.
     */
    @SerializedName(value = "dt")
    private final String date;

    @SerializedName(value = "den")
    private final String day;

    @SerializedName(value = "type")
    private final String type;

    @SerializedName(value = "situacia")
    private final String situation;

    @SerializedName(value = "vydal")
    private final String copyright;


    /**
     * Each argument is passed to Intrinsics.checkNotNullParameter with its parameter name before any field is
     * assigned.
     */
    public SectionForecast(String forecast, Date timestamp, String date, String day, String type, String situation, String copyright) {
        Intrinsics.checkNotNullParameter(forecast, "forecast");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(day, "day");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(situation, "situation");
        Intrinsics.checkNotNullParameter(copyright, "copyright");
        this.forecast = forecast;
        this.timestamp = timestamp;
        this.date = date;
        this.day = day;
        this.type = type;
        this.situation = situation;
        this.copyright = copyright;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getForecast() {
        return forecast;
    }

    public String getSituation() {
        return situation;
    }

    /**
     * Returns the Date held by this object itself. A caller that changes it with setTime also
     * changes this entry's equality and hash.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        // Check for reference equality.
        if (this == other) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false at this point.
        if (!(other instanceof SectionForecast)) {
            return false;
        }

        SectionForecast that = (SectionForecast)other;

        // Fields are compared in declaration order, and the first mismatch returns false without
        // checking the rest.
        if (!java.util.Objects.equals(this.forecast, that.forecast)) {
            return false;
        }
        if (!java.util.Objects.equals(this.timestamp, that.timestamp)) {
            return false;
        }
        if (!java.util.Objects.equals(this.date, that.date)) {
            return false;
        }
        if (!java.util.Objects.equals(this.day, that.day)) {
            return false;
        }
        if (!java.util.Objects.equals(this.type, that.type)) {
            return false;
        }
        if (!java.util.Objects.equals(this.situation, that.situation)) {
            return false;
        }
        return java.util.Objects.equals(this.copyright, that.copyright);
    }

    @Override
    public int hashCode() {
        // Folds the field hashes in declaration order with multiplier 31, wrapping on int
        // overflow. With two fields hashing to 1 and 2 the fold gives 31*1+2 = 33; swapped it
        // gives 31*2+1 = 63, so field order changes the result.
        int result = this.forecast.hashCode();
        result = 31 * result + this.timestamp.hashCode();
        result = 31 * result + this.date.hashCode();
        result = 31 * result + this.day.hashCode();
        result = 31 * result + this.type.hashCode();
        result = 31 * result + this.situation.hashCode();
        result = 31 * result + this.copyright.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Produces SectionForecast(forecast=..., timestamp=..., ...). The Date part comes from
        // Date.toString, which prints in the JVM default time zone rather than UTC.
        return new StringBuilder("SectionForecast(")
                .append("forecast=")
                .append(this.forecast)
                .append(", ")
                .append("timestamp=")
                .append(this.timestamp)
                .append(", ")
                .append("date=")
                .append(this.date)
                .append(", ")
                .append("day=")
                .append(this.day)
                .append(", ")
                .append("type=")
                .append(this.type)
                .append(", ")
                .append("situation=")
                .append(this.situation)
                .append(", ")
                .append("copyright=")
                .append(this.copyright)
                .append(')')
                .toString();
    }
}
