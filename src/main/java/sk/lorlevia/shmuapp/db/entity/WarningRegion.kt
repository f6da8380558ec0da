package sk.lorlevia.shmuapp.db.entity

/**
 * Row of warningRegion: the district (its code in regionId) the stored warnings are for.
 */
class WarningRegion {
    var id: Int = 0
    var regionId: String? = null
}
