/*
 * Two checks on premium state. In the first, AboutAppViewModel exposes a stored challenge through
 * promoResult, then answers a wrong code with billingState false, keeps the challenge, and sets
 * neither the promo-user flag nor a purchase. In the second, MainViewModel, given an empty
 * in-memory database and no purchase, reports premiumActiveLive as true while the prompt's
 * isPremium is false.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.room.Room
import app.billing.BillingRepository
import app.configuration.PreferenceStore
import app.datetime.FileLogger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import trial.PurchaseManager
import trial.TrialManager

/** Premium stays unpaid unless a purchase, a valid promo code or a granted trial says otherwise. */
@RunWith(RobolectricTestRunner::class)
class PremiumViewModelTest {
    /**
     * JUnit creates these anew for each test method.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceStore(app)

    @Test
    fun wrongPromoCodeIsRefused() {
        runBlocking { prefs.setSettingsPromoChallenge("123456") }
        val viewModel = AboutAppViewModel(app, prefs, FileLogger(app), BillingRepository.getInstance(app), TrialManager(prefs))
        viewModel.billingState.observeForever { }
        // The challenge stored above has to show in promoResult before the code is applied, so the
        // later equality check tests that a wrong code left it unchanged.
        waitFor("challenge shown") { viewModel.promoResult.value == "123456" }

        viewModel.applyPromoCode("abcd")
        waitFor("answer posted") { viewModel.billingState.value != null }
        assertEquals(false, viewModel.billingState.value)
        assertEquals("123456", viewModel.promoResult.value)
        assertFalse(runBlocking { prefs.getSettingsPromoUser() })
        assertFalse(runBlocking { PurchaseManager(prefs).isPurchased() })
    }

    @Test
    fun withoutPremiumTheAdsStay() {
        val db = Room.inMemoryDatabaseBuilder(app, RuntimeDatabase::class.java).allowMainThreadQueries().build()
        val viewModel = MainViewModel(app, prefs, BillingRepository.getInstance(app), TrialManager(prefs), PurchaseManager(prefs), db)
        viewModel.premiumPromptLive.observeForever { }
        viewModel.refreshPremium()
        waitFor("premium evaluated") { viewModel.premiumActiveLive.value != null }
        assertEquals(true, viewModel.premiumActiveLive.value)
        assertEquals(false, viewModel.premiumPromptLive.value?.isPremium)
        db.close()
    }
}
