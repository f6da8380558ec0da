/*
 * Immutable Gson-mapped value that groups one section's key and name with its list of
 * SectionForecast entries; the constructor requires all three to be non-null. Equality and hashing
 * include the list, so they depend on List.equals and List.hashCode, which compare each element by
 * SectionForecast's own methods in order.
 */
package sk.lorlevia.shmuapp.dto;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TextForecastLocality {

    @SerializedName(value = "section_key")
    private final String key;

    @SerializedName(value = "section_name")
    private final String name;

    @SerializedName(value = "section_forecasts")
    private final List<SectionForecast> forecasts;


    public TextForecastLocality(String key, String name, List<SectionForecast> forecasts) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(forecasts, "forecasts");
        this.key = key;
        this.name = name;
        // Stores the list reference it is given. Later changes the caller makes to that list show
        // through getForecasts and alter equals and hashCode.
        this.forecasts = forecasts;
    }

    public List<SectionForecast> getForecasts() {
        return this.forecasts;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        // Check for reference equality.
        if (this == other) {
            return true;
        }

        if (!(other instanceof TextForecastLocality)) {
            return false;
        }

        TextForecastLocality that = (TextForecastLocality)other;

        if (!java.util.Objects.equals(this.key, that.key)) return false;
        if (!java.util.Objects.equals(this.name, that.name)) return false;
        return java.util.Objects.equals(this.forecasts, that.forecasts);
    }

    @Override
    public int hashCode() {
        int result = this.key.hashCode();
        result = 31 * result + this.name.hashCode();
        // Folds key, then name, then the list hash with multiplier 31. The list hash itself
        // combines each element's SectionForecast.hashCode in order.
        return 31 * result + this.forecasts.hashCode();
    }

    @Override
    public String toString() {
        return "TextForecastLocality(key=" + this.key + ", name=" + this.name + ", forecasts=" + this.forecasts + ')';
    }
}
