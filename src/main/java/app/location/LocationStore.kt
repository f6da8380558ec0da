package app.location

import android.content.Context

/**
 * The app's store of location data. AppModule provides it as a singleton; no screen reads it yet.
 */
class LocationStore(val context: Context)
