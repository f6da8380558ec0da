package sk.lorlevia.shmuapp.currentWeather

import com.google.gson.annotations.JsonAdapter
import sk.lorlevia.shmuapp.api.CetDateTypeAdapter
import sk.lorlevia.shmuapp.api.SafeFloatTypeAdapter
import java.util.Date

/** One hourly record of a station's weather history; windSpeed and windGust are in m/s. */
data class WeatherHistory(
    @JsonAdapter(CetDateTypeAdapter::class)
    val date: Date,
    val temperature: Float,
    @JsonAdapter(SafeFloatTypeAdapter::class)
    val precipitation: Float?,
    val humidity: Float,
    val windSpeed: Float,
    @JsonAdapter(SafeFloatTypeAdapter::class)
    val windGust: Float?,
    @JsonAdapter(SafeFloatTypeAdapter::class)
    val pressure: Float?,
)
