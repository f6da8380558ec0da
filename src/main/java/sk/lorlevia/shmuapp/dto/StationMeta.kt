package sk.lorlevia.shmuapp.dto

/** Metadata of one weather station: its id, name and position in degrees. */
data class StationMeta(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
)
