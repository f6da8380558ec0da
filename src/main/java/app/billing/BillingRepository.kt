/*
 * Connects to Play Billing once per process through getInstance. When setup succeeds, it queries
 * owned in-app purchases and the premium product's details. Owned and newly updated purchases both
 * pass through recordPurchases, which acknowledges unacknowledged premium purchases and writes
 * Premium(true) on an IO coroutine; premiumStatus observes that row. The queried ProductDetails is
 * cached for purchase and its price is posted to billingInfo, so purchase does nothing until that
 * query has answered.
 */
package app.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import billing.AugmentedSkuDetails
import billing.Premium
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLog
import sk.lorlevia.shmuapp.billing.repository.localdb.LocalBillingDb

/**
 * The premium purchase through Play Billing. The entitlement is the row of LocalBillingDb: it turns
 * entitled only when the store reports a completed premium purchase (or the promo code stores it);
 * while the store can't be reached nothing changes, so the app stays unpaid.
 */
class BillingRepository private constructor(application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    private val premiumDao = LocalBillingDb.companion.getDatabase(application).premiumDao()
    /**
     * SupervisorJob keeps one failed insert from cancelling the scope for later ones, and IO keeps
     * database writes off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val billingInfo = MutableLiveData<AugmentedSkuDetails?>()
    /**
     * Written only from the product details callback, and read by purchase to match the requested
     * sku.
     */
    private var productDetails: ProductDetails? = null

    /**
     * The listener routes purchase results to onPurchasesUpdated. Pending purchases arrive there
     * too, but recordPurchases ignores them until their state is PURCHASED.
     */
    private val client = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** The stored entitlement; null until one is stored. */
    @Suppress("UNCHECKED_CAST")
    val premiumStatus: LiveData<Premium?> = premiumDao.observePremium() as LiveData<Premium?>

    init {
        // The result arrives in onBillingSetupFinished; nothing is queried before then.
        client.startConnection(this)
    }

    /** The premium product with its price, once the store has answered. */
    fun observeBillingInfo(): LiveData<AugmentedSkuDetails?> = billingInfo

    fun purchase(activity: Activity, skuDetails: AugmentedSkuDetails) {
        // Returns silently when details haven't loaded yet or the sku differs from the cached
        // product.
        val details = productDetails?.takeIf { it.productId == skuDetails.sku } ?: return
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        client.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build(),
        )
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        // On failure, billingInfo stays empty and the stored entitlement is left as it was.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            AppLog.info("Billing not available: %s", result.debugMessage)
            return
        }
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
        ) { queryResult, purchases ->
            if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) recordPurchases(purchases)
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PREMIUM_SKU)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // The response code is ignored. Only the first product whose id is PREMIUM_SKU is used,
        // and an empty list posts nothing.
        client.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build(),
        ) { _, detailsList ->
            detailsList.firstOrNull { it.productId == PREMIUM_SKU }?.let {
                productDetails = it
                // Becomes an empty string when the product has no one-time offer.
                val price = it.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
                billingInfo.postValue(AugmentedSkuDetails(it.productId, price, it.toString()))
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        AppLog.info("Billing service disconnected")
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Cancelled or failed results, or a null list, change nothing.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            recordPurchases(purchases)
        }
    }

    /** Stores premium when a completed premium purchase is among them and acknowledges it. */
    private fun recordPurchases(purchases: List<Purchase>) {
        val premium = purchases.filter {
            PREMIUM_SKU in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        if (premium.isEmpty()) return
        // Only unacknowledged purchases are acknowledged, and the result is only logged.
        premium.filter { !it.isAcknowledged }.forEach {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            client.acknowledgePurchase(params) { ack -> AppLog.info("Purchase acknowledged: %s", ack.responseCode) }
        }
        // Runs whenever a premium purchase is present, whether or not acknowledgement succeeds, so
        // each successful setup with an owned purchase inserts again.
        scope.launch { premiumDao.insert(Premium(true)) }
    }

    companion object {
        const val PREMIUM_SKU = "premium"

        @Volatile
        private var instance: BillingRepository? = null

        @JvmStatic
        fun getInstance(application: Application): BillingRepository =
            instance ?: synchronized(this) {
                instance ?: BillingRepository(application).also { instance = it }
            }
    }
}
