package sk.lorlevia.shmuapp.db.entity

/**
 * Row of widgetCurrentWeatherData (widget.db): the station and display flags of one current
 * weather widget.
 */
class CurrentWeatherWidgetEntity {
    var id: Int = 0
    var widgetId: Int = 0
    var stationId: String? = null
    var isClosestStation: Boolean = false
    var isDetails: Boolean = false
    var isWind: Boolean = false
    var isOpenAladin: Boolean = false
}
