/*
 * Builds a tap-to-open notification whose only text is the update title, on the same info channel
 * used for admin messages. The channel is created on Android O and later before the builder refers
 * to its id; the caller supplies the PendingIntent and posts the result.
 */
package notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import sk.lorlevia.shmuapp.R

object UpdateNotifier {

    fun buildUpdateNotification(context: Context, intent: PendingIntent): Notification {
        val channelId = context.getString(R.string.notification_channel_info)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelDescription =
                context.getString(R.string.notification_channel_info_description)
            // Default importance lets the notification make sound without showing as a heads-up
            // alert, and the description string doubles as the channel's name.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelDescription,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .setContentTitle(context.getString(R.string.update_app))
            .build()
    }

}
