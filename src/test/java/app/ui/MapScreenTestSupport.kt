package app.ui

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import java.time.Duration

/** Runs the main looper, its clock too, until [done] holds (the screens load on Dispatchers.IO). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** MainActivity started on [item]'s screen, as a widget or notification starts it, once it shows. */
fun startOn(item: NavigationItem): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, MainActivity::class.java).putExtra(app.getString(R.string.fragment_to_launch_key), item.ordinal)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idleUntil { it.get().screen != null } }
}

val MainActivity.screen: Fragment? get() = supportFragmentManager.findFragmentById(R.id.content_frame)

/** The stand-in map of the screen's map fragment. */
fun Fragment.googleMap(): GoogleMap {
    var map: GoogleMap? = null
    (childFragmentManager.findFragmentByTag("map") as SupportMapFragment).getMapAsync { map = it }
    idleUntil { map != null }
    return map!!
}

/** The shown dialog of the screen's dialog fragment [tag]. */
fun Fragment.dialog(tag: String): AlertDialog {
    idleUntil { (childFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true }
    return (childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
}
