package sk.lorlevia.shmuapp.db.entity

/**
 * Row of widgetRadarData (widget.db): one radar widget.
 */
class PrecipitationWidgetEntity {
    var id: Int = 0
    var widgetId: Int = 0
}
