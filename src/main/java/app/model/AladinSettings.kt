package app.model

/**
 * The stored options of one meteogram widget as its settings screen shows them: the locality is
 * given by name, the meteogram by its type id.
 */
data class AladinSettings(
    val isClosestLocality: Boolean,
    val localityName: String,
    val widgetType: String,
    val isTemperature: Boolean,
    val isCloudiness: Boolean,
    val isPrecipitation: Boolean,
    val isPressure: Boolean,
    val isWindSpeed: Boolean,
    val isWindDirection: Boolean,
)
