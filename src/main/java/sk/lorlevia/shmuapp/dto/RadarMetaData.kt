package sk.lorlevia.shmuapp.dto

import com.google.gson.annotations.JsonAdapter
import sk.lorlevia.shmuapp.api.UtcDateTypeAdapter
import java.util.Date

/**
 * The frames of one radar product (dataKey as in RadarProductType, e.g. "data.cappi2km"). A
 * frame's image is at base_url + basePath + fileName.
 */
data class RadarMetaData(
    val dataKey: String?,
    val basePath: String?,
    val frames: List<Frame>?,
) {
    data class Frame(
        val fileName: String?,
        @JsonAdapter(UtcDateTypeAdapter::class)
        val time: Date?,
    )
}
