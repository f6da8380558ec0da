/*
 * Creates an Android TelephonyManager when first asked and caches it, scoped to the stored
 * subscription id unless that id is -1. Changing the id clears the cache, so the next
 * getTelephonyManager call builds a new manager. Failures are logged and rethrown as
 * TelephonyException.
 */
package app.core;

import android.telephony.TelephonyManager;

public class SubscriptionTelephonyManager extends AbstractTelephonyManager {

    @Override
    public final boolean setSubscriptionId(int subscriptionId) {
        // Setting the same id returns false and keeps the cached manager; only a real change
        // returns true.
        if (this.subscriptionId == subscriptionId) {
            return false;
        }

        // Dropping the cache makes the next get build a manager for the new id.
        this.telephonyManager = null;
        this.subscriptionId = subscriptionId;
        return true;
    }

    @Override
    public final TelephonyManager getTelephonyManager() throws TelephonyException {
        if (this.telephonyManager == null) {
            try {
                TelephonyManager systemService = this.context.getSystemService(TelephonyManager.class);
                // An id of -1 keeps the default manager; any other id gets a manager scoped to
                // that subscription.
                if (this.subscriptionId != -1) {
                    systemService = systemService.createForSubscriptionId(this.subscriptionId);
                }

                // A null system service with id -1 is returned without caching, so the next call
                // tries again.
                this.telephonyManager = systemService;
                return this.telephonyManager;
            }
            catch(Exception exception) {
                ErrorReporter.log(LogLevel.WARNING.high, "TUTelephonyManager", StringBuilders.of("Exception while getting telephony service: ").append(exception.getMessage()).toString(), exception);
                // The class name is matched as text, e.g. "class android.os.DeadSystemException",
                // so this case gets its own message.
                if(exception.getClass().toString().contains("DeadSystemException")) {
                    throw new TelephonyException("DeadSystemException was thrown by TUTelephonyManager.");
                }

                throw new TelephonyException(StringBuilders.of("An Exception was thrown by TUTelephonyManager. Exception: ").append(exception.getMessage()).toString());
            }
        }

        return this.telephonyManager;
    }
}
