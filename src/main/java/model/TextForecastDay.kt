package model

import java.util.Date

/**
 * One day's text forecast of a region: the situation as [title], the forecast [text] (HTML when
 * [isHtml]), the [footer] naming its issuer and the forecast [date].
 */
data class TextForecastDay(
    val title: String?,
    val text: String?,
    val isHtml: Boolean,
    val footer: String?,
    val date: Date?,
)
