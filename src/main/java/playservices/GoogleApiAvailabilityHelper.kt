package playservices

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Checks that Google Play services can be used. When they can't but the user can fix it (install
 * or update them), the system's dialog is shown and answers with the given request code.
 */
object GoogleApiAvailabilityHelper {
    @JvmStatic
    fun isAvailable(activity: Activity, requestCode: Int): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        val result = availability.isGooglePlayServicesAvailable(activity)
        if (result == ConnectionResult.SUCCESS) return true
        if (availability.isUserResolvableError(result)) {
            availability.getErrorDialog(activity, result, requestCode)?.show()
        }
        return false
    }
}
