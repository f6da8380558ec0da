package app.ui

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.MainActivity

/** The texts of the views [textId] in all rows of the shown screen's list, each row bound by the list's adapter. */
@Suppress("UNCHECKED_CAST")
fun MainActivity.rowTexts(textId: Int): List<String>? {
    val list = supportFragmentManager.findFragmentById(R.id.content_frame)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
    val adapter = list?.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return null
    return (0 until adapter.itemCount).map { row ->
        adapter.createViewHolder(list!!, adapter.getItemViewType(row)).also { adapter.bindViewHolder(it, row) }
            .itemView.findViewById<TextView>(textId)!!.text.toString()
    }
}

/** Turns the main looper until [done] holds (the app's work runs on other threads and posts back). */
fun waitFor(message: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out: $message", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * What outlives each test's app in the sandbox, set as at a new app's start: snackbars queue in one
 * static manager, where a snackbar that an earlier test left current (its timeout or hiding dropped
 * with that test's looper) would hold back every later one; FileProvider caches its folders until it
 * starts, which the system does with the app and Robolectric only on first use.
 */
private fun forgetEarlierTests() {
    Class.forName("com.google.android.material.snackbar.SnackbarManager")
        .getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
    val app = RuntimeEnvironment.getApplication()
    app.contentResolver.acquireContentProviderClient(app.getString(R.string.file_provider_authority))!!.close()
}

/** Starts the app from MainActivity once its setup is done and, given [navId], picks that drawer item. */
fun startMain(navId: Int? = null): ActivityController<MainActivity> {
    forgetEarlierTests()
    val app = RuntimeEnvironment.getApplication() as IstrocodeApplication
    waitFor("setup") { app.collectionEnabled.value == true }
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    navId?.let { activity.onNavigationItemSelected(activity.findViewById<NavigationView>(R.id.navigation_view)!!.menu.findItem(it)) }
    return controller
}

fun shown(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.content_frame)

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
    forgetEarlierTests()
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, MainActivity::class.java).putExtra(app.getString(R.string.fragment_to_launch_key), item.ordinal)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idleUntil { shown(it.get()) != null } }
}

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

/** No setting on the settings screen of [activity] shows its key as its title. */
fun assertTitlesAreNotKeys(activity: FragmentActivity) {
    val screen = activity.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single().preferenceScreen
    (0 until screen.preferenceCount).map(screen::getPreference).forEach { assertNotEquals(it.key, it.title) }
}
