package sk.lorlevia.shmuapp.dto

import com.google.gson.annotations.JsonAdapter
import sk.lorlevia.shmuapp.api.PrecipitationTypeAdapter
import sk.lorlevia.shmuapp.api.UtcDateTypeAdapter
import java.util.Date

/** One value of a station's precipitation history, in mm. */
data class PrecipitationHistoryDataValues(
    @JsonAdapter(UtcDateTypeAdapter::class)
    val date: Date,
    @JsonAdapter(PrecipitationTypeAdapter::class)
    val value: Float,
)
