package app.location.model

import android.location.Location

/** One emission of app.location.LocationLiveData: a fix, or [isFailed] when none can be had. */
data class LocationResult(val location: Location?, val isFailed: Boolean = false)
