/*
 * Tests TrialManager on prefs alone. A stored daily-trial time and a recorded use still leave no
 * active trial. A first call asks for the daily check, after which checkTrial and markTrialChecked
 * leave the stored trial at 0 and no further check due.
 */
package trial

import app.configuration.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Without the app's own start, whose setup runs the daily trial check itself. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrialManagerTest {
    private val prefs = PreferenceStore(RuntimeEnvironment.getApplication())
    private val trialManager = TrialManager(prefs)

    @Test
    fun withoutAGrantedTrialNothingOpensPremiumAndAStoredTrialIsEnded() = runBlocking {
        prefs.setDailyTrial(System.currentTimeMillis())
        assertFalse(trialManager.isTrialActive())
        trialManager.recordTrialUse()
        assertFalse(trialManager.isTrialActive())

        assertTrue(trialManager.shouldCheckTrial())
        trialManager.checkTrial()
        prefs.markTrialChecked()
        assertEquals(0L, prefs.getDailyTrial())
        // Checked once a day.
        assertFalse(trialManager.shouldCheckTrial())
    }
}
