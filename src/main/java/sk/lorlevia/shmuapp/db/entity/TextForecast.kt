package sk.lorlevia.shmuapp.db.entity

import java.util.Date

/**
 * Row of textForecast: one day's text forecast of a region (textForecastLocality row localityId).
 * type is the text format, e.g. "html".
 */
data class TextForecast(
    var id: Int = 0,
    var localityId: Long?,
    var situationText: String?,
    var forecastText: String?,
    var type: String,
    var copyright: String?,
    var forecastDate: Date?
)
