package sk.lorlevia.shmuapp.dto

import com.google.gson.annotations.JsonAdapter
import sk.lorlevia.shmuapp.api.UtcDateTypeAdapter
import java.util.Date

/**
 * One meteogram image of a locality (StationApi.getMeteograms). type is a CalbevexType dbId; the
 * image is at base_url + path + fileName.
 */
data class MeteogramItem(
    val type: String,
    val path: String,
    val fileName: String,
    @JsonAdapter(UtcDateTypeAdapter::class)
    val date: Date,
)
