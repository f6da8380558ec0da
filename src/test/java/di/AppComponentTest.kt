/*
 * Fills a fragment by hand through the Hilt application component and checks that the assisted
 * view-model factory it received builds a view model for the id 11816. It also checks that the
 * application hands back the same component on a second call.
 */
package di

import app.ui.PrecipitationHistoryFragment
import app.ui.PrecipitationHistoryFragmentInjector
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    @Test
    fun aScreenGetsTheAssistedFactoryOfItsViewModelFromTheAppComponent() {
        val component = (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent()
        val fragment = PrecipitationHistoryFragment()
        (component as PrecipitationHistoryFragmentInjector).injectPrecipitationHistoryFragment(fragment)
        val factory = fragment.precipitationHistoryViewModelFactory
        assertNotNull(factory.create("11816"))
        // One component per application: the fragments, activities and services all get the same one.
        assertSame(component, (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent())
    }
}
