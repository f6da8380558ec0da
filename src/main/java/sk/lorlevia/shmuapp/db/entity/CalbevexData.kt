package sk.lorlevia.shmuapp.db.entity

import java.util.Date

/**
 * Row of aladinData: the downloaded meteogram image of one type ("calbevex", "ecmgram", ...), with
 * the forecast time it shows and when it was stored.
 */
class CalbevexData {
    var id: Int = 0
    var type: String? = null
    var imageUri: String? = null
    var aladinTimestamp: Date? = null
    var lastUpdated: Date? = null
}
