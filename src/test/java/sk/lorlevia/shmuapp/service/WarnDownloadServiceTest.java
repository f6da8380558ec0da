/*
 * Runs the warnings download job twice against a local served folder, first with the default
 * settings and then with warning notifications switched on. The first run must leave no
 * last-update preference and post nothing. The second run must post one notification, and tapping
 * it must open the main activity on the warnings screen. Each run builds a fresh service and does
 * its work on a separate thread while the test thread keeps idling the main looper.
 */
package sk.lorlevia.shmuapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.api.ServedFolder;
import app.ui.NavigationItem;
import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WarnDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Closed after each test by stop.
     */
    private final ServedFolder server = new ServedFolder();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @After
    public void stop() {
        server.close();
    }

    /** One job: the service made with the app's component, its work on a worker thread as JobIntentService runs it. */
    private void runJob() throws InterruptedException {
        WarnDownloadService service = Robolectric.buildService(WarnDownloadService.class).create().get();
        // Main-looper tasks run only when the test thread idles the looper. The work therefore
        // runs on another thread, and the loop below idles the looper and rejoins every 10 ms
        // until that thread ends.
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }

    @Test
    public void withNotificationsOffNoDownloadWithThemOnNewWarningsNotifiedAndTheTapOpensTheWarnings() throws Exception {
        // The warnings file is served under the BA path and holds a single warning entry.
        server.serve("api/warnings/BA.json", "{\"vystrahy\":[{\"jav\":{\"jav_popis\":\"Vietor\",\"jav_key\":\"wind\"},"
                + "\"javod\":1700000000,\"javdo\":1700007200,\"stupen\":2,\"vtext\":\"Silny vietor\"}]}");
        runJob(); // notifications are off by default
        // With no last-update key written, the first run has recorded no download.
        assertFalse(prefs.contains(app.getString(R.string.warnings_last_update)));
        assertEquals(0, notifications.size());

        // commit, not apply, so the setting is stored before the next job reads it.
        prefs.edit().putBoolean(app.getString(R.string.settings_warn_notification_key), true).commit();
        runJob();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The extra must hold the ordinal of the warnings screen. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(NavigationItem.WARN_FRAGMENT.ordinal(), tap.getIntExtra(app.getString(R.string.fragment_to_launch_key), -1));
    }
}
