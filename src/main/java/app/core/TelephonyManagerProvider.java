/*
 * Builds and caches a map from subscription ID to TelephonyManager. The map is built once, on the
 * first getTelephonyManagers call. If no base TelephonyManager was given, the map is empty. On the
 * permission branch it holds only defaultSubscriptionId. Otherwise it holds one manager per
 * subscription ID from telephonySubscriptions, or falls back to defaultSubscriptionId when none
 * could be made.
 */
package app.core;

import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TelephonyManagerProvider {
    public final TelephonySubscriptions telephonySubscriptions;
    public final PermissionChecker permissionChecker;
    public final DeviceSdk deviceSdk;
    public final int defaultSubscriptionId;
    public final TelephonyManager telephonyManager;
    /**
     * Set on the first getTelephonyManagers call and returned unchanged after that. Later
     * subscription or permission changes are not picked up, and every caller receives this same
     * map object.
     */
    public HashMap cachedManagers;

    public TelephonyManagerProvider(TelephonyManager telephonyManager, TelephonySubscriptions telephonySubscriptions, PermissionChecker permissionChecker, DeviceSdk deviceSdk, int defaultSubscriptionId) {
        ib.l_2.f(telephonySubscriptions, "telephonySubscriptions");
        ib.l_2.f(permissionChecker, "permissionChecker");
        ib.l_2.f(deviceSdk, "deviceSdk");
        this.telephonySubscriptions = telephonySubscriptions;
        this.permissionChecker = permissionChecker;
        this.deviceSdk = deviceSdk;
        this.defaultSubscriptionId = defaultSubscriptionId;
        this.telephonyManager = telephonyManager;
    }

    public final Map getTelephonyManagers() {
        HashMap managers;
        if (this.cachedManagers != null) {
            managers = this.cachedManagers;
            return managers;
        }

        managers = new HashMap();
        // With no base manager there is nothing to map or derive from, so an empty map is cached
        // and returned.
        if (this.telephonyManager == null) {
            this.cachedManagers = managers;
            return managers;
        }

        // On the branch that checks the permission result against Boolean.FALSE, subscription IDs
        // are never queried and only defaultSubscriptionId maps to the base manager.
        if (ib.l_2.a(this.permissionChecker.hasPhoneStatePermission(), Boolean.FALSE)) {
            managers.put(this.defaultSubscriptionId, this.telephonyManager);
            this.cachedManagers = managers;
            return managers;
        }

        Logger.info("TelephonyManagerProvider", ib.l_2.m("Subscription IDs found: ", this.telephonySubscriptions.getSubscriptionIds()));
        Iterator iterator = this.telephonySubscriptions.getSubscriptionIds().iterator();
        while (iterator.hasNext()) {
            int subscriptionId = ((Number) iterator.next()).intValue();
            TelephonyManager telephonyManagerForSubscription = null;

            // Per-subscription managers are created only on Nougat and later. On older releases
            // each ID is just logged, so IDs [1, 2] leave the map empty and the fallback below
            // maps defaultSubscriptionId alone.
            if (this.deviceSdk.isAtLeastNougat()) {
                if (this.telephonyManager != null) {
                    telephonyManagerForSubscription = this.telephonyManager.createForSubscriptionId(subscriptionId);
                }
            }

            if (telephonyManagerForSubscription == null) {
                Logger.info("TelephonyManagerProvider", "TelephonyManager is null");
            } else {
                managers.put(subscriptionId, telephonyManagerForSubscription);
            }
        }

        // Also reached when the subscription list is empty, so the result is non-empty whenever a
        // base manager exists.
        if (managers.isEmpty()) {
            managers.put(this.defaultSubscriptionId, this.telephonyManager);
        }

        this.cachedManagers = managers;
        return managers;
    }
}
