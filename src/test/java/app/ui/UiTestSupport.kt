package app.ui

import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import sk.lorlevia.shmuapp.viewmodel.waitFor

/** Starts the app from MainActivity once its setup is done and, given [navId], picks that drawer item. */
fun startMain(navId: Int? = null): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication() as IstrocodeApplication
    waitFor("setup") { app.collectionEnabled.value == true }
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    navId?.let { activity.onNavigationItemSelected(activity.findViewById<NavigationView>(R.id.navigation_view)!!.menu.findItem(it)) }
    return controller
}

fun shown(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.content_frame)
