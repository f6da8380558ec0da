package sk.lorlevia.shmuapp.db.entity

/**
 * Row of textForecastLocality: a text forecast region; key and name are stored in the
 * textForecastLocalityKey and textForecastLocalityName columns.
 */
data class TextForecastLocality(
    var id: Int = 0,
    var key: String?,
    var name: String?
)
