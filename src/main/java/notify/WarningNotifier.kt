/*
 * Turns a list of weather warnings into one high-importance notification that opens the warnings
 * screen of MainActivity when tapped. buildWarningsNotification is the entry point: it registers
 * the warnings channel on Android O and later, then picks the single or combined layout by list
 * size. Both layouts share formatValidity for the body text and createWarningBuilder for the
 * common settings. The caller posts the returned Notification, and the list must not be empty
 * because both layouts read the first warning.
 */
package notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import app.datetime.AppUtils
import app.datetime.DateUtils
import app.ui.NavigationItem
import sk.lorlevia.shmuapp.db.entity.Warning
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import warnings.WarningType
import java.util.Date

/**
 * Builds notifications containing info about weather warnings
 */
object WarningNotifier {

    /**
     * @return Notification builder formatted as following
     * Title: #WarningName #WarningLevel
     * Text: validity of the warning
     */
    private fun buildSingleWarning(
        context: Context,
        channelId: String,
        warning: Warning
    ): NotificationCompat.Builder {
        // Both ends of the validity must be present; if either is null the body text is left
        // empty.
        val fromDate = warning.timeStart
        val toDate = warning.timeStop
        val validitynText = if (fromDate != null && toDate != null) {
            formatValidity(context, fromDate, toDate)
        } else {
            ""
        }

        // Example: a warning titled Wind at level 2 gets Wind followed by the warning_level string
        // formatted with 2.
        val title = warning.title + " " + context.getString(R.string.warning_level, warning.level)
        // warningId (the type) must be non-null. A null one throws here.
        val resId = WarningType.Companion.getLightIconRes(warning.warningId!!)

        return createWarningBuilder(context, channelId, title, validitynText, resId)
    }

    /**
     * Describes validity relative to now: before the start it says when the warning begins,
     * otherwise when it ends. A time on today's date shows only the clock time, and any other day
     * adds a weekday name plus the day, month and time. A warning starting tomorrow reads
     * warnings_from, tomorrow's weekday and its date and time; once that start has passed, the
     * text switches to the end time.
     */
    private fun formatValidity(context: Context, from: Date, to: Date): String {
        return if (System.currentTimeMillis() < from.time) {
            if (DateUtils.isToday(from)) {
                context.resources.getString(R.string.warnings_from) + " " + AppUtils.formatTime(from)
            } else {
                // getDayOfWeek minus 1 indexes the weekday array, so day number 1 maps to its
                // first entry and the array needs an entry for every number that call returns.
                context.resources.getString(R.string.warnings_from) + " " +
                        context.resources.getStringArray(R.array.warning_time_marker_days_of_week)[DateUtils.getDayOfWeek(
                            from
                        ) - 1] + " " + AppUtils.formatDayMonthTime(
                    from
                )
            }
        } else {
            if (DateUtils.isToday(to)) {
                context.resources.getString(R.string.warnings_to) + " " + AppUtils.formatTime(to)
            } else {
                context.resources.getString(R.string.warnings_to) + " " +
                        context.resources.getStringArray(R.array.warning_time_marker_days_of_week)[DateUtils.getDayOfWeek(
                            to
                        ) - 1] + " " + AppUtils.formatDayMonthTime(
                    to
                )
            }
        }
    }

    private fun buildMultiWarning(
        context: Context,
        channelId: String,
        warnings: List<Warning>
    ): NotificationCompat.Builder {
        // A missing timeStart counts as 0, so that warning is picked and the text ends up empty.
        val minFrom = warnings.minByOrNull { it.timeStart?.time ?: 0L }
            ?.timeStart
        // A missing timeStop also counts as 0, so it wins only when every warning lacks one, and
        // the text is then empty.
        val maxTo = warnings.maxByOrNull { it.timeStop?.time ?: 0L }
            ?.timeStop
        val validity = if (minFrom != null && maxTo != null) {
            // The range runs from the earliest start to the latest stop, which may belong to
            // different warnings.
            formatValidity(context, minFrom, maxTo)
        } else {
            ""
        }
        // Example: warnings Wind at level 2 and Rain at level 1 give the title Wind (2), Rain (1).
        val title =
            warnings.joinToString(", ") { "${it.title} (${it.level})" }
        // Only the first warning's type picks the icon, and a null warningId there throws.
        val resId = WarningType.Companion.getLightIconRes(warnings[0].warningId!!)

        return createWarningBuilder(context, channelId, title, validity, resId)
    }

    private fun createWarningBuilder(
        context: Context,
        channelId: String,
        title: String,
        text: String,
        @DrawableRes icon: Int
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(icon)
            setAutoCancel(true)
            // The pattern waits 100 ms, vibrates 200 ms, pauses 300 ms and vibrates 200 ms; on
            // Android O and later the channel's settings govern vibration instead.
            setVibrate(longArrayOf(100, 200, 300, 200))
            setContentTitle(title)
            setContentText(text)
        }
    }

    fun buildWarningsNotification(context: Context, warnings: List<Warning>): Notification {
        val channelId = context.getString(R.string.notification_channel_warnings)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelTitle = context.getString(R.string.notification_channel_warnings_title)
            val channelDescription =
                context.getString(R.string.notification_channel_warnings_description)
            val channel =
                NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_HIGH)
            channel.description = channelDescription
            notificationManager.createNotificationChannel(channel)
        }

        // Exactly one warning gets the single layout, and any other size goes to the combined one,
        // which reads warnings[0], so callers must pass at least one warning.
        val builder = if (warnings.size == 1) {
            buildSingleWarning(context, channelId, warnings[0])
        } else {
            buildMultiWarning(context, channelId, warnings)
        }

        val notificationIntent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP reuses a running MainActivity by clearing the activities above it, and
        // NEW_TASK is needed because the launch starts outside an activity.
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The screen to open is sent as the ordinal of WARN_FRAGMENT under the
        // fragment_to_launch_key string, so reordering NavigationItem changes the value sent.
        notificationIntent.putExtra(
            context.getString(R.string.fragment_to_launch_key),
            NavigationItem.WARN_FRAGMENT.ordinal
        )
        // Request code 0 with FLAG_UPDATE_CURRENT makes every build reuse one PendingIntent with
        // refreshed extras; FLAG_IMMUTABLE satisfies the mutability flag that recent Android
        // versions require.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(pendingIntent)

        return builder.build()
    }

}
