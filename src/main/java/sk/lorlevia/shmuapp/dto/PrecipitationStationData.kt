package sk.lorlevia.shmuapp.dto

import com.google.gson.annotations.SerializedName

/** One gauging station of the precipitation map: a feature of the GeoJSON FeatureCollection. */
data class PrecipitationStationData(
    val stationId: String,
    val name: String,
    @SerializedName("properties")
    val properties: PrecipStationProperties,
    @SerializedName("geometry")
    val location: Location,
)
