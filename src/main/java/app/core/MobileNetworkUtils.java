/*
 * Tells whether the active network is a connected mobile network. It returns false when the
 * connectivity service is missing, when no network is active, or when the check throws.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class MobileNetworkUtils {

    public static boolean isOnMobileNetwork(Context context) {
        boolean isMobile = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return false;
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE, so a connected Wi-Fi or other network
            // type gives false.
            if (netInfo != null && netInfo.getType() == 0 && netInfo.isConnected()) {
                isMobile = true;
            }
        } catch (Exception ex) {
            // The exception is logged and swallowed, so the result stays false.
            AppLog.e("TUConnectionInformation", ex, "Error verify if on Mobile: " + ex.getMessage());
        }
        return isMobile;
    }

}
