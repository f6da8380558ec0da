package sk.lorlevia.shmuapp.db.entity

import app.geo.model.GeoPoint

/**
 * Row of userLocation: a map point the user added. The location is stored in the latitude and
 * longitude columns; it is null only when both are NULL.
 */
class UserLocation {
    var id: Int = 0
    var name: String? = null
    var location: GeoPoint? = null
}
