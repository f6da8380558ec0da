package app.util

import android.app.Application

/**
 * The device's network state for the app. AppModule provides it as a singleton; no screen asks it
 * anything yet.
 */
class NetworkMonitor(val application: Application)
