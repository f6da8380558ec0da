package trial

import app.configuration.PreferenceStore

/**
 * Premium bought outside the store: true only after a valid promo code was entered (the promo-user
 * preference, which the about screen sets when the code checks out).
 */
class PurchaseManager(private val prefs: PreferenceStore) {
    suspend fun isPurchased(): Boolean = prefs.getSettingsPromoUser()
}
