package model

/** One text forecast region: its key, its name and its forecasts, one a day. */
data class TextForecastRegion(val key: String, val name: String, val forecasts: List<TextForecastDay>)
