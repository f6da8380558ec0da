package app.weather.model

import android.content.Context
import android.location.Location
import app.datetime.AppUtils
import app.geo.model.GeoPoint
import java.util.Date

/** Current weather of all stations at the time [updated]; the sorts reorder [items] in place. */
class WeatherSnapshot(items: List<CurrentWeatherItem>, val updated: Date) {

    val items: MutableList<CurrentWeatherItem> = items.toMutableList()

    /** Sorts by name, by temperature (warmest first) or by distance from [location], nearest first. */
    fun sortBy(mode: SortMode, location: Location?) {
        when (mode) {
            SortMode.ALPHABET -> items.sortBy { it.stationSortableName }
            SortMode.TEMPERATURE -> items.sortByDescending { it.temperature }
            SortMode.DISTANCE -> if (location != null) setReferencePoint(GeoPoint(location.latitude, location.longitude))
        }
    }

    /** Orders the items by distance from [point], so that the first item is the nearest station. */
    fun setReferencePoint(point: GeoPoint) {
        items.sortBy { it.location.distanceMeters(point) }
    }

    fun formatTimestamp(context: Context): String = AppUtils.formatRelativeDate(context, updated)
}
