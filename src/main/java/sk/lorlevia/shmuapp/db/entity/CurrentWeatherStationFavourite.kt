package sk.lorlevia.shmuapp.db.entity

/**
 * Row of currentWeatherStationFavourite: a station the user marked as favourite.
 */
data class CurrentWeatherStationFavourite(
    var id: Int = 0,
    var stationId: String?
)
