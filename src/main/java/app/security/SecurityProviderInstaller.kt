package app.security

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import logging.AppLog

/**
 * Updates the device's security provider through Play services when it is created, before the
 * HTTP client that needs it. Without Play services the platform provider stays.
 */
class SecurityProviderInstaller(context: Context) {
    init {
        try {
            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
            AppLog.warning("Security provider not updated: %s", e.toString())
        } catch (e: GooglePlayServicesNotAvailableException) {
            AppLog.warning("Security provider not updated: %s", e.toString())
        }
    }
}
