package consent

import android.content.Context
import logging.AppLog

/**
 * Stand-in for the measurement SDK's consent flow, which can't be had here. The caller has already
 * stored the consent (LocationRequestConsentViewModel.acceptLocationConsent); the SDK is never
 * started, so there is no flow to launch and nothing is granted.
 */
object LocationConsentFlow {
    @JvmStatic
    fun launchBilling(context: Context) {
        AppLog.info("Location consent flow: measurement SDK not available")
    }
}
