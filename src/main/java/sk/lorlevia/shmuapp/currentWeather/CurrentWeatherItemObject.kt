package sk.lorlevia.shmuapp.currentWeather

import com.google.gson.annotations.JsonAdapter
import sk.lorlevia.shmuapp.api.CetDateTypeAdapter
import sk.lorlevia.shmuapp.api.SafeFloatTypeAdapter
import java.util.Date

/**
 * Current weather of one station as the web service sends it. windDirection is a code such as
 * "JZ", "PREM" or "BEZV" (app.weather.model.WindParser); windSpeed is in m/s.
 */
data class CurrentWeatherItemObject(
    val stationId: String,
    @JsonAdapter(CetDateTypeAdapter::class)
    val timestamp: Date,
    val temperature: Float,
    val windDirection: String?,
    val windSpeed: Int,
    val precipitation: Float,
    @JsonAdapter(SafeFloatTypeAdapter::class)
    val pressure: Float?,
    val temperatureB: Float,
    val humidity: Float,
    val fx: String?,
    val fm: String?,
    val synopN: String?,
    val synopWw: String?,
    val icon: Int?,
)
