package app.location

/** Priority (a LocationRequest PRIORITY_* value) and update intervals of a location request. */
data class LocationRequestParams(
    val priority: Int,
    val intervalMillis: Long,
    val fastestIntervalMillis: Long,
)
