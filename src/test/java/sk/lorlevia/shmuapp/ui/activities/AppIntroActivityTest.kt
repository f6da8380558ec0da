/*
 * Runs the app intro under a test application that serves as the Hilt component. That component
 * injects nothing and hands out a ViewModel factory that builds the intro ViewModel over one
 * shared preference store. The test pages through every slide, presses done and waits for the
 * activity to finish. It then checks the OK result and that the store records the intro as shown.
 */
package sk.lorlevia.shmuapp.ui.activities

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.configuration.PreferenceStore
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import fendatec.AppIntroInjector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.AppIntroViewModel
import viewmodel.DefaultViewModelFactories

/** An application whose component injects the intro and builds its ViewModel from the app's preferences. */
class IntroTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Lazy and public, so the test reads the same store the ViewModel wrote to.
     */
    val prefs by lazy { PreferenceStore(this) }
    /**
     * A single object implements both interfaces the activity's generated code asks the component
     * for: the intro injector and the ViewModel factory entry point.
     */
    private val component = object : GeneratedComponent, AppIntroInjector,
        DefaultViewModelFactories.ViewModelFactoryEntryPoint {
        // Empty, so the activity gets no fields injected.
        override fun inject(activity: AppIntroActivity) {}
        // Ignores the delegate and the requested class, so every ViewModel request gets a new
        // AppIntroViewModel. The unchecked cast holds only when that class is the one asked for.
        override fun viewModelFactory(delegateFactory: ViewModelProvider.Factory) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = AppIntroViewModel(prefs) as T
        }
    }
    /**
     * Hilt's generated classes fetch the component from the application through this method.
     */
    override fun generatedComponent(): Any = component
}

@RunWith(RobolectricTestRunner::class)
@Config(application = IntroTestApp::class)
class AppIntroActivityTest {
    @Test
    fun doneOnTheLastSlideRecordsTheIntroAndReturnsOk() {
        val activity = Robolectric.buildActivity(AppIntroActivity::class.java).setup().get()
        val welcome = activity.findViewById<TextView>(R.id.appintro_title)!!.text
        // The first title must end with the app name from resources.
        assertTrue(welcome.endsWith(activity.getString(R.string.app_name)))
        val next = activity.findViewById<View>(R.id.appintro_next)!!
        // Next stays visible until the last slide, so this loop clicks through all slides whatever
        // their number.
        while (next.visibility == View.VISIBLE) next.performClick()
        activity.findViewById<View>(R.id.appintro_done)!!.performClick()
        val deadline = System.currentTimeMillis() + 5000
        // Finishing may follow asynchronous work, so the loop sleeps and idles the main looper for
        // up to five seconds.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The read runs inside runBlocking and must return true after done.
        assertTrue(runBlocking { (activity.application as IntroTestApp).prefs.getIntroShown() })
    }
}
