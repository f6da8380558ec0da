/*
 * Builds the plain notification that goes with widget updates, on a channel of its own. On Android
 * O and later that channel is registered with low importance before the builder uses its id. The
 * notification carries only an icon and a title, with no content intent and no auto-cancel, so
 * tapping it opens nothing.
 */
package notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import sk.lorlevia.shmuapp.R

/**
 * Builds the notification shown while widgets are being updated
 */
object WidgetNotifier {

    fun buildWidgetUpdateNotification(context: Context): Notification {
        val channelId = context.getString(R.string.notification_channel_widgets)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelTitle = context.getString(R.string.notification_channel_widgets_title)
            val channelDescription =
                context.getString(R.string.notification_channel_widgets_description)
            val channel =
                NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_LOW)
            channel.description = channelDescription
            notificationManager.createNotificationChannel(channel)
        }

        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_stat_notification)
            setContentTitle(context.getString(R.string.notification_widget_update_title))
        }.build()
    }
}
