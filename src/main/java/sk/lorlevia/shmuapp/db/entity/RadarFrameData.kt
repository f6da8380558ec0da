package sk.lorlevia.shmuapp.db.entity

import java.util.Date

/**
 * Row of radarFrameData: one radar animation frame, with the image id, URL and local file of the
 * radar image and of the matching lightning ("linet") image.
 */
class RadarFrameData {
    var id: Int = 0
    var timestamp: Date? = null
    var imageId: String? = null
    var imageUrl: String? = null
    var imagePath: String? = null
    var linetImageId: String? = null
    var linetImageUrl: String? = null
    var linetImagePath: String? = null
}
