package sk.lorlevia.shmuapp.messaging

import android.app.job.JobScheduler
import android.content.ComponentName
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sk.lorlevia.shmuapp.service.WarnDownloadService

@RunWith(RobolectricTestRunner::class)
class MyPushMessagingServiceTest {
    @Test
    fun aWarningsUpdateMessageEnqueuesTheWarningsDownload() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MyPushMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "/topics/warningsUpdate")))
        val job = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(10)!!
        assertEquals(ComponentName(app, WarnDownloadService::class.java), job.service)
    }
}
