/*
 * Receives Firebase Cloud Messaging messages and acts on the sender topic in remoteMessage.from.
 * Depending on the topic, it shows an admin warning notification (at once or after a random
 * delay), queues a warnings download through WarnDownloadService, shows a store update
 * notification, or forces a Remote Config fetch and activation. onMessageReceived first reads
 * title, body, url and app_version from the data payload, and then the topic branch decides what
 * to do with them. The version code parsed from app_version gates three branches: the two warning
 * topics skip messages meant for a different version, and the update topic needs a newer one.
 */
package sk.lorlevia.shmuapp.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import logging.AppLog
import notify.AdminNotifier
import notify.UpdateNotifier
import sk.lorlevia.shmuapp.service.WarnDownloadService
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import app.datetime.AppUtils

/**
 * Handles Firebase messages, the notification depends on received topic. It also triggers Firebase Remote Config instant
 * update and handles automatic update notification.
 *
 */
class MyPushMessagingService : FirebaseMessagingService() {

    private fun showUpdateNotification() {
        val appPackageName: String = applicationContext.packageName
        // Prefers the store app's market: URI. When no activity resolves it, the thrown
        // ActivityNotFoundException is caught right here and the Play web page URL is used
        // instead.
        val intent = try {
            Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")).also {
                if (it.resolveActivity(packageManager) == null) throw ActivityNotFoundException()
            }
        } catch (e: ActivityNotFoundException) {
            Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName"))
        }

        // FLAG_ONE_SHOT lets the notification tap fire the intent only once, and FLAG_IMMUTABLE
        // keeps the intent fixed after creation.
        val pendingIntent = PendingIntent.getActivity(
                this,
                0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val notification = UpdateNotifier.buildUpdateNotification(this, pendingIntent!!)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Id 3 differs from the warning notification's id 2, so a new update notice replaces only
        // an earlier update notice and never a warning.
        notificationManager.notify(3, notification)
    }

    private fun showWarningNotification(title: String?, body: String?, link: String?) {

        // Body and link reach MainActivity only as these extras; AdminNotifier receives just the
        // title.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("notificationMessage", body)
        intent.putExtra("notificationLink", link)

        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val notification = AdminNotifier.buildAdminMessage(this, pendingIntent!!, title)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // With the fixed id 2, a new warning replaces any earlier warning still shown instead of
        // stacking.
        notificationManager.notify(2, notification)
    }

    private fun scheduleWarnDownload(context: Context) {
        WarnDownloadService.enqueue(context)
    }

    private fun fetchRemoteConfig() {
        // A cache expiration of 0 seconds makes the fetch skip cached values. The fetched values
        // take effect only once onRemoteConfigFetched calls activate().
        FirebaseRemoteConfig.getInstance().fetch(0)
            .addOnCompleteListener { task: Task<Void?> -> onRemoteConfigFetched(task) }
    }

    private fun onRemoteConfigFetched(task: Task<Void?>) {
        if (task.isSuccessful) {
            FirebaseRemoteConfig.getInstance().activate()
            AppLog.debug("FirebaseRemoteConfig activateFetched()")
        } else {
            AppLog.debug("FirebaseRemoteConfig fetch() unsuccessful")
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLog.debug(
            "From: " + remoteMessage.from + ", priority: " + remoteMessage.priority + ", collapseKey: " + remoteMessage.collapseKey + "}")

        // All four stay null when the data payload is empty. In that case the warning topics show
        // a notification with a null title and body, and the update topic does nothing.
        var title: String? = null
        var message: String? = null
        var link: String? = null
        var targetVersionCode: Int? = null

        // Check if message contains a data payload.
        if (!remoteMessage.data.isEmpty()) {
            AppLog.debug("Message data payload: %s", remoteMessage.data)
            title = remoteMessage.data.get("title")
            message = remoteMessage.data.get("body")
            link = remoteMessage.data.get("url")
            val appVersionStr = remoteMessage.data.get("app_version")
            if (appVersionStr != null) {
                // A non-numeric app_version leaves targetVersionCode null.
                targetVersionCode = appVersionStr.toIntOrNull()
                if (targetVersionCode == null) {
                    AppLog.warning("Invalid app_version: %s", appVersionStr)
                }
            }
        }

        // A message with no sender cannot be routed, so it is dropped after the log line above.
        val from = remoteMessage.from ?: return

        when (from) {
            "/topics/globalSimple" -> {
                // Example: app_version "57" on installed version code 56 is skipped here. A
                // message without app_version, or with a non-numeric one, is shown on every
                // version.
                if (targetVersionCode != null && targetVersionCode != AppUtils.getVersionCode()) {
                    // Message targets another app version, ignore it
                    AppLog.debug("Notification intended for version: %s", targetVersionCode)
                    return
                }
                showWarningNotification(title, message, link)
            }

            "/topics/globalSimpleDelayed" -> {
                if (targetVersionCode != null && targetVersionCode != AppUtils.getVersionCode()) {
                    // Message targets another app version, ignore it
                    AppLog.debug("Notification intended for version: %s", targetVersionCode)
                    return
                }
                // Spreads display over a random number of seconds. For example, randomInt
                // returning 45 gives 45000 ms.
                val delayMs = AppUtils.randomInt(30, 300) * 1000
                // The callback runs on the main thread and uses the title, message and link
                // captured at this point.
                Handler(Looper.getMainLooper()).postDelayed({
                    showWarningNotification(title, message, link)
                }, delayMs.toLong())
                AppLog.debug("Notification scheduled : %s", delayMs)
            }

            "/topics/warningsUpdate" -> {
                // This push message triggers update of warnings database
                scheduleWarnDownload(applicationContext)
            }

            "/topics/appUpdate" -> {
                // App update available
                if (targetVersionCode != null && targetVersionCode > AppUtils.getVersionCode()) {
                    // Reached only for a numeric app_version above the installed code, e.g. 57
                    // against 56. Equal or older versions and a missing app_version show nothing.
                    showUpdateNotification()
                }
            }

            "/topics/remoteConfigInstantUpdate" -> {
                AppLog.debug("Triggering FirebaseRemoteConfig instant update")
                fetchRemoteConfig()
            }

            else -> {
                AppLog.warning("Unknown topic: %s", from)
            }
        }
    }

    companion object
}
