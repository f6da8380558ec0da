package model

/** The text forecasts of all regions, as the text forecast screen shows them. */
data class TextForecastList(val localities: List<TextForecastRegion>)
