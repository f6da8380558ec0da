package sk.lorlevia.shmuapp.db.entity

/**
 * A warningRegion row with the warning rows whose regionId is its id.
 */
class WarningRegionWithWarnings {
    var entry: WarningRegion? = null
    var warnings: List<Warning>? = null
}
