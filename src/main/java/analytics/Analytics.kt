package analytics

import android.content.Context
import android.os.Bundle
import logging.AppLog

/**
 * Stand-in for the analytics service, which can't be had here: each event goes to the app log
 * with its parameters and is sent nowhere. The app reaches it as `analytics.Analytics`,
 * `tracking.Analytics`, `sk.lorlevia.shmuapp.analytics.Analytics` and `app.analytics.Analytics`;
 * this is the one class behind those names.
 */
class Analytics {
    fun logEvent(name: String, parameters: Bundle?) {
        val values = parameters?.keySet()?.sorted()?.joinToString { "$it=${parameters.get(it)}" }
        AppLog.info("Analytics event: $name${values?.let { " {$it}" } ?: ""}")
    }

    companion object {
        private val shared = Analytics()

        /** Java callers reach it as `Analytics.instance.tracker(context)`. */
        @JvmField
        val instance = this

        fun tracker(context: Context): Analytics = shared
    }
}
