/*
 * Posts or removes the single warnings notification, whose content comes from WarningNotifier.
 */
package notify

import android.app.NotificationManager
import android.content.Context
import sk.lorlevia.shmuapp.db.entity.Warning

class WarningNotificationHelper(private val context: Context) {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun cancel() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Show warning notification
     * @param activeWarnings List of weather warnings to show
     */
    fun show(activeWarnings: List<Warning>) {
        notificationManager.notify(
            NOTIFICATION_ID,
            WarningNotifier.buildWarningsNotification(context, activeWarnings)
        )
    }

    private companion object {

        /**
         * With a fixed id, each show call replaces the previous warnings notification instead of
         * adding one, and cancel removes whichever one is current.
         */
        const val NOTIFICATION_ID = 1
    }

}
