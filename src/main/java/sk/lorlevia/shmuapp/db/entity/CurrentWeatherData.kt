package sk.lorlevia.shmuapp.db.entity

import java.util.Date

/**
 * Row of currentWeatherData: the latest measurement of one station.
 */
data class CurrentWeatherData(
    var id: Int = 0,
    var stationId: String,
    var timestamp: Date,
    var temperature: Float,
    var windDirection: String?,
    var windSpeed: Int,
    var precipitation: Float,
    var pressure: Float?,
    var temperatureB: Float,
    var humidity: Float,
    var fx: String?,
    var fm: String?,
    var synopN: String?,
    var synopWw: String?,
    var icon: Int?
)
