/*
 * Table of weather conditions, each holding a day and a night drawable resource.
 * Lookup.resolveIcon turns a 1-based condition number into one of these resource ids, picking the
 * day or night variant, and gives null for numbers outside the table. The number is the position
 * in declaration order, so inserting or reordering constants changes what every number maps to.
 */
package app.datetime;

import sk.lorlevia.shmuapp.R;

public enum WeatherIcon {
    SUNNY(R.drawable.weather_sun, R.drawable.weather_moon),
    SUNNY_CLOUDS_FEW(R.drawable.ic_weather_cloud_sun_few, R.drawable.ic_weather_cloud_moon_few),
    SUNNY_CLOUDS_MANY(R.drawable.weather_cloud_sun, R.drawable.weather_cloud_moon),
    /**
     * Conditions without a sun use one drawable for both day and night; only the sun constants
     * carry a separate moon icon.
     */
    CLOUDY(R.drawable.weather_cloud, R.drawable.weather_cloud),
    FOGGY(R.drawable.weather_cloud_fog, R.drawable.weather_cloud_fog),
    RAINY_LIGHT(R.drawable.weather_cloud_rain, R.drawable.weather_cloud_rain),
    RAINY_HEAVY(R.drawable.ic_weather_cloud_rain_heavy, R.drawable.ic_weather_cloud_rain_heavy),
    RAINY_WITH_SNOW(R.drawable.ic_weather_cloud_rain_snow, R.drawable.ic_weather_cloud_rain_snow),
    SNOW(R.drawable.weather_cloud_snow, R.drawable.weather_cloud_snow),
    /**
     * Shows the same drawables as SNOW but keeps its own position, so the numbers of the constants
     * after it stay aligned.
     */
    SNOW_SLOW(R.drawable.weather_cloud_snow, R.drawable.weather_cloud_snow),
    SUNNY_CLOUDY_RAIN(R.drawable.ic_weather_cloud_sun_rain, R.drawable.ic_weather_cloud_moon_rain),
    SUNNY_CLOUDY_SNOW(R.drawable.ic_weather_cloud_sun_snow, R.drawable.ic_weather_cloud_moon_snow),
    STORMY_RAIN(R.drawable.ic_weather_cloud_thunderstorm_rain, R.drawable.ic_weather_cloud_thunderstorm_rain),
    STORMY(R.drawable.weather_cloud_thunderstorm, R.drawable.weather_cloud_thunderstorm);

    private final int dayIcon;
    private final int nightIcon;

    WeatherIcon(int dayIcon, int nightIcon) {
        this.dayIcon = dayIcon;
        this.nightIcon = nightIcon;
    }

    public final int getDayIcon() {
        return dayIcon;
    }

    public final int getNightIcon() {
        return nightIcon;
    }

    public static final class Lookup {
        private Lookup() {
        }

        // index is 1-based over the declared constants
        public final Integer resolveIcon(Integer index, boolean day) {
            // Valid indexes run from 1 to 14: 1 gives SUNNY and 14 gives STORMY, while null, 0 or
            // 15 give null instead of throwing.
            if (index != null && index > 0 && index <= WeatherIcon.values().length) {
                return day ? WeatherIcon.values()[index - 1].getDayIcon() : WeatherIcon.values()[index - 1].getNightIcon();
            }
            return null;
        }
    }

    /**
     * The only Lookup instance, since its constructor is private.
     */
    public static final Lookup LOOKUP = new Lookup();
}
