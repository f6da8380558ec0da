/*
 * Builds the notification that shows an admin message, with a fixed title and the message as its
 * body, on the info channel that UpdateNotifier also uses. On Android O and later the channel is
 * registered first, so the builder's channel id exists before the notification is posted. The
 * caller supplies the PendingIntent that runs on tap and posts the returned Notification itself.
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

object AdminNotifier {

    fun buildAdminMessage(context: Context, intent: PendingIntent, message: String?): Notification {
        val channelId = context.getString(R.string.notification_channel_info)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelDescription =
                context.getString(R.string.notification_channel_info_description)
            // Creating a channel whose id already exists adds no second channel, so doing this on
            // every build is allowed; the description string is passed as the channel's visible
            // name.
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
            .setContentTitle(context.getString(R.string.admin_message_title))
            .setContentText(message)
            .build()
    }

}
