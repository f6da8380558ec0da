package sk.lorlevia.shmuapp.db.entity

import app.geo.model.GeoPoint

/**
 * Row of aladinLocality (aladin.db): a locality that has meteograms. locId is the service's id of
 * the locality; id is the row key. The coordinates are stored in the latitude and longitude
 * columns.
 */
class CalbevexLocality {
    var id: Int = 0
    var locId: Int = 0
    var name: String? = null
    var niceName: String? = null
    var isFavourite: Boolean = false
    var priority: Int = 0
    var coordinates: GeoPoint? = null
}
