/*
 * Receives push messages, records each as an analytics event, and acts on them according to the
 * topic they were sent to. The optional data payload supplies the title, body, link and target app
 * version. Warning-update messages start a background download and show nothing. Simple messages
 * show a notification now or after a random delay. Update messages point to the store listing, and
 * remote-config messages start a fetch whose result is handled by the listener. Message and update
 * notifications use the fixed IDs 2 and 3, so a new one replaces the last one of the same kind.
 */
package sk.lorlevia.shmuapp.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.e_2

import g.b.b.c.g.c
import g.b.b.c.g.h_2

import q.a.a

import sk.lorlevia.shmuapp.notification.MessageNotifier
import sk.lorlevia.shmuapp.notification.UpdateNotifier
import sk.lorlevia.shmuapp.util.AppUtils
import sk.lorlevia.shmuapp.service.WarnDownloadService
import sk.lorlevia.shmuapp.ui.activities.MainActivity

/**
 * Handles incoming push notifications.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    // Resolved lazily from the dependency injection container
    private val analytics: FirebaseAnalytics by lazy {
        o.b.a.b.a.a.a(this).b().a(FirebaseAnalytics::class, null, null)
    }

    /**
     * One stateless instance serves every fetch, so it must not keep data from one call to the
     * next.
     */
    private object FetchCompleteListener : c<Void> {
        override fun a(task: h_2<Void>) {
            // Once the config is successfully fetched it must be activated before newly fetched
            // values are returned.
            if (task.e()) {
                e_2.c().a()
                a.a("FirebaseRemoteConfig activateFetched()")
            } else {
                a.a("FirebaseRemoteConfig fetch() unsuccessful")
            }
        }
    }

    private fun fetchRemoteConfig() {
        // Called only for the instant-update topic; completion goes to FetchCompleteListener
        // rather than being awaited, so onMessageReceived returns before the fetch ends.
        e_2.c().a(0L).a(FetchCompleteListener)
    }


    companion object

    private fun showUpdateNotification(){
        val packageName = applicationContext.packageName
        // Prefers the store app's market URI; if no activity can handle it, the thrown exception
        // falls through to the web listing for the same package id.
        val intent = try {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            ).also {
                if (it.resolveActivity(packageManager) == null) throw ActivityNotFoundException()
            }
        } catch (anfe: ActivityNotFoundException) {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            )
        }
        // FLAG_ONE_SHOT lets the notification's intent be sent only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT)
        val notification: Notification = UpdateNotifier.buildNotification(this, pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // NotifyId for Update Notification is 3
        val NotifyId = 3
        // Reusing ID 3 replaces any earlier update notification instead of stacking them.
        notificationManager.notify(NotifyId, notification)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        a.a("From: ${remoteMessage.f()}, priority: ${remoteMessage.g()}, collapseKey: ${remoteMessage.d()}}")

        analytics.logEvent("notificationReceived",
                Bundle().apply{ putString("from",remoteMessage.f()) })

        remoteMessage.toString()

        // Read the data payload, if any.
        var title: String? = null
        var text: String? = null
        var url: String? = null
        var appVersion: Int? = null
        // Without a payload all four values stay null, and a missing key also yields null for that
        // field.
        if (remoteMessage.e().isNotEmpty()) {
            a.a("Message data payload: %s", remoteMessage.e())


            title = remoteMessage.e()["title"]
            text = remoteMessage.e()["body"]
            url = remoteMessage.e()["url"]
            // A non-numeric app_version leaves appVersion null.
            appVersion = remoteMessage.e()["app_version"]?.toIntOrNull()
        }

        // A message with no sender stops here, after its analytics event has already been logged.
        val from = remoteMessage.f() ?: return

        when (from) {
            "/topics/warningsUpdate" -> {
                // Download new warnings data
                // Don't show any notification
                analytics.logEvent("notificationWarnUpdate", null)
                downloadWarnings(applicationContext)
            }
            "/topics/globalSimple" -> {
                //Check Intended Audience (App Version)
                if(appVersion!=null) {
                    if(appVersion!=AppUtils.getVersionCode()) {
                        // Don't show any Notification. This is correct
                        a.a("Notification intended for version: %s",appVersion)
                        return
                    }
                }

                analytics.logEvent("globalMessageNotification", null)
                showNotification(title,text,url)
            }
            "/topics/globalSimpleDelayed" -> {
                //Check Intended Audience (App Version)
                if(appVersion!=null) {
                    // Same audience rule as the undelayed topic, applied before the delay is
                    // scheduled.
                    if(appVersion!=AppUtils.getVersionCode()) {
                        // Don't show any Notification. This is correct
                        a.a("Notification intended for version: %s",appVersion)
                        return
                    }
                }
                analytics.logEvent("globalDelayedMessageNotification", null)
                // Get a number between 30 and 300 seconds
                val delayTime = AppUtils.randomInt(30, 300) * 1000

                // The runnable keeps title, text and url from this call and runs later on the main
                // thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    showNotification(title, text, url)
                },delayTime.toLong())
                a.a("Notification scheduled : %s",delayTime)
            }
            "/topics/appUpdate" -> {
                //Check Intended Audience (App Version)
                if(appVersion!=null) {
                    // Shown only when the payload names a newer version than the installed one,
                    // e.g. 43 against 42; a missing or equal version shows nothing.
                    if(appVersion>AppUtils.getVersionCode()) {
                        analytics.logEvent("appUpdateNotification",null)
                        showUpdateNotification()
                    }
                }
            }
            "/topics/remoteConfigInstantUpdate" -> {
                analytics.logEvent("remoteConfigInstantUpdateNotification",null)
                a.a("Triggering FirebaseRemoteConfig instant update")
                fetchRemoteConfig()
            }
            else -> {
                // Unknown topics are only logged and produce no notification.
                a.b("Unknown topic: %s", from)
            }
        }
    }

    private fun showNotification(title: String?, text: String?, url: String?) {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP makes an existing MainActivity come to the front instead of stacking a new
        // copy on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The message body and link go along as extras under these keys for the opened activity.
        intent.putExtra("notificationMessage", text)
        intent.putExtra("notificationLink", url)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT)

        val notification: Notification = MessageNotifier.buildNotification(this, pendingIntent, title)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // ID 2 is shared by immediate and delayed messages, so the newest one replaces any still
        // showing.
        notificationManager.notify(2, notification)
    }

    private fun downloadWarnings(context:Context) {
        // Called with the application context, so the download is started independently of this
        // service's lifetime.
        WarnDownloadService.startDownload(context)
    }
}
