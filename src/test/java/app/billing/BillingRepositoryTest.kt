package app.billing

import android.os.Looper
import androidx.lifecycle.Observer
import billing.Premium
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {

    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    private fun purchase(productId: String, state: Int) = Purchase(
        """{"productId":"$productId","purchaseState":$state,"purchaseToken":"token-$productId","acknowledged":true}""",
        "signature",
    )

    @Test
    fun onlyACompletedPremiumPurchaseMakesThePremiumEntitled() {
        val repository = BillingRepository.getInstance(RuntimeEnvironment.getApplication())
        var status: Premium? = null
        val observer = Observer<Premium?> { status = it }
        repository.premiumStatus.observeForever(observer)

        // The store can't be reached here: nothing is stored, so the app stays unpaid.
        awaitMain()
        assertNull(status)
        assertNull(repository.observeBillingInfo().value)

        // A pending premium purchase (state 4) and another product grant nothing.
        repository.onPurchasesUpdated(ok, listOf(purchase(BillingRepository.PREMIUM_SKU, 4), purchase("other", 0)))
        awaitMain()
        assertNull(status)

        repository.onPurchasesUpdated(ok, listOf(purchase(BillingRepository.PREMIUM_SKU, 0)))
        val deadline = System.currentTimeMillis() + 10_000
        while (status?.entitled != true && System.currentTimeMillis() < deadline) awaitMain()
        assertEquals(Premium(true), status)
        repository.premiumStatus.removeObserver(observer)
    }

    private fun awaitMain() {
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
