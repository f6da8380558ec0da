package sk.lorlevia.shmuapp.db.entity

/**
 * Row of widgetAladinData (widget.db): the options of one meteogram widget. The six flags pick the
 * sections drawn into the widget image.
 */
class AladinData {
    var id: Int = 0
    var widgetId: Int = 0
    var isClosestLocality: Boolean = false
    var localityId: Int? = null
    var calbevexType: String? = null
    var isTemperature: Boolean = false
    var isCloudiness: Boolean = false
    var isPrecipitation: Boolean = false
    var isPressure: Boolean = false
    var isWindSpeed: Boolean = false
    var isWindDirection: Boolean = false
}
