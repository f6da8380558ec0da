/*
 * Reads connectivity-related values from Android system settings through a content resolver,
 * returning null whenever a setting cannot be read or the SDK level is too low. Each getter is
 * independent and queries the settings store on every call.
 */
package app.core;

import android.content.ContentResolver;
import android.provider.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSettingsReader {
    public final ContentResolver contentResolver;
    public final DeviceSdk deviceSdk;

    public DeviceSettingsReader(ContentResolver contentResolver, DeviceSdk deviceSdk) {
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");
        Intrinsics.checkNotNullParameter(deviceSdk, "deviceSdk");
        this.contentResolver = contentResolver;
        this.deviceSdk = deviceSdk;
    }

    public final Boolean isAdaptiveConnectivityEnabled() {
        if (this.deviceSdk.isApiAtLeast29()) {
            try {
                // Default -1 marks an absent setting; only 0 and 1 map to false and true, so -1 or
                // any other value gives null, as does a SecurityException.
                int i = Settings.Secure.getInt(this.contentResolver, "adaptive_connectivity_enabled", -1);
                if (i != 0) {
                    if (i == 1) {
                        return Boolean.TRUE;
                    }
                    return null;
                }
                return Boolean.FALSE;
            } catch (SecurityException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public final Integer getPreferredNetworkMode() {
        try {
            // No default is passed, so a missing setting throws SettingNotFoundException and
            // yields null.
            return Integer.valueOf(Settings.Global.getInt(this.contentResolver, "preferred_network_mode"));
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }
    }

    public final Boolean isAirplaneModeOn() {
        try {
            // A missing setting reads as -1 and so as false; any exception yields null.
            return Boolean.valueOf(Settings.Global.getInt(this.contentResolver, "airplane_mode_on", -1) == 1);
        } catch (Exception e) {
            return null;
        }
    }

    public final Boolean isMobileDataEnabled() {
        if (this.deviceSdk.isApiAtLeast21()) {
            // A missing setting reads as 0, hence false; below API 21 the result is null.
            return Boolean.valueOf(Settings.Global.getInt(this.contentResolver, "mobile_data", 0) == 1);
        }
        return null;
    }
}
