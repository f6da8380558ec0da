package app.connectivity

import android.app.Application
import android.content.Context

/**
 * Stand-in for the facade of the network-measurement SDK (the "connectivity assistant"), which
 * can't be had here. The SDK is never started, so it collects nothing. Also reached as
 * `services.ConnectivityAssistant`.
 */
object ConnectivityAssistant {
    @JvmStatic
    fun initialize(application: Application) {}

    @JvmStatic
    fun isCollectionEnabled(context: Context): Boolean = false

    @JvmStatic
    fun isDataCollectionEnabled(context: Context): Boolean = isCollectionEnabled(context)
}
