package sk.lorlevia.shmuapp.dto

/** One current-weather station as the web service lists it (StationApi.getStations). */
data class StationMetaData(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
)
