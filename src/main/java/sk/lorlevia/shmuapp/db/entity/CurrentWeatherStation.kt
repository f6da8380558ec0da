package sk.lorlevia.shmuapp.db.entity

import app.geo.model.GeoPoint

/**
 * Row of currentWeatherStation: a measuring station; its location is stored in the latitude and
 * longitude columns.
 */
data class CurrentWeatherStation(
    var id: Int = 0,
    var stationId: String,
    var stationName: String,
    var location: GeoPoint
)
