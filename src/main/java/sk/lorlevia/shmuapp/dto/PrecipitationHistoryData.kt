package sk.lorlevia.shmuapp.dto

/** Precipitation history of one gauging station, oldest value first. */
data class PrecipitationHistoryData(
    val station: Station,
    val values: List<PrecipitationHistoryDataValues>,
) {
    data class Station(val name: String)
}
