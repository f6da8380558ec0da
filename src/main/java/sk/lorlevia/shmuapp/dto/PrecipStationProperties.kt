package sk.lorlevia.shmuapp.dto

import com.google.gson.annotations.JsonAdapter
import sk.lorlevia.shmuapp.api.CetDateTypeAdapter
import sk.lorlevia.shmuapp.api.PrecipitationTypeAdapter
import java.util.Date

/** Measurement of one station: precipitation sums of the last 1, 3, 6, 12 and 24 hours in mm. */
data class PrecipStationProperties(
    val code: String,
    @JsonAdapter(CetDateTypeAdapter::class)
    val date: Date,
    @JsonAdapter(PrecipitationTypeAdapter::class)
    val value1: Float?,
    @JsonAdapter(PrecipitationTypeAdapter::class)
    val value2: Float?,
    @JsonAdapter(PrecipitationTypeAdapter::class)
    val value3: Float?,
    @JsonAdapter(PrecipitationTypeAdapter::class)
    val value4: Float?,
    @JsonAdapter(PrecipitationTypeAdapter::class)
    val value5: Float?,
)
