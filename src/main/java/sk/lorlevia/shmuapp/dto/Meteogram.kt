package sk.lorlevia.shmuapp.dto

import com.google.gson.annotations.JsonAdapter
import sk.lorlevia.shmuapp.api.UtcDateTypeAdapter
import java.util.Date

/**
 * One meteogram image of a locality. type is a CalbevexType dbId ("calbevex", "ecmgram", ...);
 * the image is at base_url + path + fileName; date is the forecast time it starts at.
 */
data class Meteogram(
    val type: String,
    val path: String,
    val fileName: String,
    @JsonAdapter(UtcDateTypeAdapter::class)
    val date: Date,
)
