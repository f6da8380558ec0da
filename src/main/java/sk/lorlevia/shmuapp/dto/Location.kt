package sk.lorlevia.shmuapp.dto

import app.geo.model.GeoPoint
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import sk.lorlevia.shmuapp.api.LocationTypeAdapter

/** GeoJSON geometry of a station: its type (e.g. "Point") and the point ([lon, lat] in JSON). */
data class Location(
    @SerializedName("type")
    val name: String,
    @SerializedName("coordinates")
    @JsonAdapter(LocationTypeAdapter::class)
    val geo: GeoPoint,
)
