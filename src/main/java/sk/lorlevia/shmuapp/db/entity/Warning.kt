package sk.lorlevia.shmuapp.db.entity

import java.util.Date

/**
 * Row of warning: one weather warning; regionId is the id of its warningRegion row.
 */
class Warning {
    var id: Int = 0
    var regionId: Long = 0
    var warningId: String? = null
    var level: Int = 0
    var text: String? = null
    var title: String? = null
    var timeStart: Date? = null
    var timeStop: Date? = null
    var isNotificationShown: Boolean = false
}
