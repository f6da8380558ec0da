/*
 * Feeds push messages straight into the messaging service's onMessageReceived and checks what each
 * one causes. A message from the warnings-update topic must leave a pending job bound to the
 * warnings download service. A general message with a title, a body and an empty app version must
 * post a notification.
 */
package sk.lorlevia.shmuapp.messaging

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.ComponentName
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.service.WarnDownloadService

@RunWith(RobolectricTestRunner::class)
class MyPushMessagingServiceTest {
    @Test
    fun aWarningsUpdateMessageEnqueuesTheWarningsDownload() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MyPushMessagingService::class.java).create().get()
        // The message is built from a bundle whose "from" key carries the topic path, which
        // RemoteMessage reports as the sender.
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "/topics/warningsUpdate")))
        // Job id 10 is the one the test expects to find pending; either !! throws if the scheduler
        // service or the job is missing.
        val job = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(10)!!
        assertEquals(ComponentName(app, WarnDownloadService::class.java), job.service)
    }

    @Test
    fun aMessageWithAnEmptyAppVersionIsShownAsOneForEveryVersion() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MyPushMessagingService::class.java).create().get()
        val payload = bundleOf("from" to "/topics/globalSimple", "title" to "Storm", "body" to "Take cover", "app_version" to "")
        service.onMessageReceived(RemoteMessage(payload))
        // Looks the notification up by id 2 in the shadow notification manager; null means nothing
        // was posted under that id.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2))
    }
}
