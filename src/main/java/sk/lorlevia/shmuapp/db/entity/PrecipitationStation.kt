package sk.lorlevia.shmuapp.db.entity

import app.geo.model.GeoPoint
import java.util.Date

/**
 * Row of precipitationStation: a rain gauge with its 1/3/6/12/24 h sums (null when not measured);
 * the coordinates are stored in the latitude and longitude columns.
 */
data class PrecipitationStation(
    var id: Int = 0,
    var type: String?,
    var stationId: String?,
    var name: String?,
    var timestamp: Date?,
    var rr1h: Float?,
    var rr3h: Float?,
    var rr6h: Float?,
    var rr12h: Float?,
    var rr24h: Float?,
    var locationType: String?,
    var coordinates: GeoPoint?
)
