package app.consent

import android.content.Context

/**
 * Stand-in for the measurement SDK's location-consent calls, which can't be had here: no consent
 * is stored, and asking for it answers "not consented".
 */
object LocationConsent {
    @JvmStatic
    fun hasConsent(context: Context): Boolean = false

    @JvmStatic
    fun clearConsent(context: Context) {}

    @JvmStatic
    fun askForConsent(context: Context, onResult: (Boolean) -> Unit) = onResult(false)
}
