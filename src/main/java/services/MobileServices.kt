package services

import android.content.Context

/**
 * Stand-in for the Play services availability check, which can't be had here: Play services are
 * never available.
 */
object MobileServices {
    @JvmStatic
    fun isAvailable(context: Context): Boolean = false
}
