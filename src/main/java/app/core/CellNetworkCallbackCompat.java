/*
 * Keeps one process-wide instance that, on API levels above 33, listens for cellular networks with
 * internet capability. getInstance creates the instance lazily. With a non-null context, it builds
 * the callback, fetches the ConnectivityManager and registers once, and each step is skipped if
 * already done. Callback events go to onNetworkChanged, which forwards to NetworkEventHandler only
 * when the API level is above 33 and SDK flags are enabled. reset unregisters and drops the
 * instance, so a later getInstance builds and registers everything again.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.CellInfo;

import com.connectivityassistant.sdk.framework.NetworkEventHandler;

/**
 * Registers a cellular network callback on API levels above 33 and forwards network changes.
 */
public final class CellNetworkCallbackCompat {
    /**
     * Shared singleton. It stays null until the first getInstance call and is set back to null by
     * reset.
     */
    public static CellNetworkCallbackCompat instance;
    public ConnectivityManager _connectivityManager = null;
    public ConnectivityManager.NetworkCallback _networkCallback = null;
    /**
     * Set only after registerNetworkCallback returns. If registration throws, this stays false and
     * the next getInstance tries again.
     */
    public boolean _registered = false;

    public static CellNetworkCallbackCompat getInstance(Context context) {
        if (instance == null) {
            instance = new CellNetworkCallbackCompat();
        }
        // A null context still returns the instance, but nothing is registered, so no network
        // events arrive until a call with a real context.
        if (context == null) {
            TelephonyLogger.log(LogLevel.WARNING.high, "TUCellIConnectivityManagerCompat34", "null Context passed to getInstance", null);
            return instance;
        }
        try {
            if (Build.VERSION.SDK_INT > 33) {
                if (instance._networkCallback == null) {
                    // FLAG_INCLUDE_LOCATION_INFO asks the system to include location-sensitive
                    // fields in the capabilities passed to this callback.
                    instance._networkCallback = new ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                        @Override
                        public final void onAvailable(Network network) {
                            super.onAvailable(network);
                            CellNetworkCallbackCompat.onNetworkChanged();
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            // Capability changes are forwarded only when the transport info is a
                            // CellInfo. Other capability updates are ignored, while available and
                            // lost events are always forwarded.
                            if (networkCapabilities.getTransportInfo() instanceof CellInfo) {
                                CellNetworkCallbackCompat.onNetworkChanged();
                            }
                        }

                        @Override
                        public final void onLost(Network network) {
                            super.onLost(network);
                            CellNetworkCallbackCompat.onNetworkChanged();
                        }
                    };
                }
                if (instance._connectivityManager == null) {
                    instance._connectivityManager = context.getSystemService(ConnectivityManager.class);
                }
                // This guard stops a second registration of the same callback on repeated
                // getInstance calls.
                if (!instance._registered) {
                    NetworkRequest mobileNetworkRequest = new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build();
                    CellNetworkCallbackCompat inst = instance;
                    inst._connectivityManager.registerNetworkCallback(mobileNetworkRequest, inst._networkCallback);
                    instance._registered = true;
                }
            }
        } catch (Exception ex) {
            int high = LogLevel.WARNING.high;
            ErrorReporter.reportException(ex, new StringBuilder("Exception in TUCellInfoManager.getInstance() "), high, "TUCellIConnectivityManagerCompat34", ex);
        }
        return instance;
    }

    public static void onNetworkChanged() {
        // The same API check as in getInstance, plus the SDK flag, so events are dropped while the
        // SDK is disabled.
        if (Build.VERSION.SDK_INT > 33 && SdkFlags.isEnabled()) {
            TelephonyLogger.log(LogLevel.INFO.low, "TUCellIConnectivityManagerCompat34", "NETWORK CALLBACK RECEIVED - HANDLE CONNECTION", null);
            NetworkEventHandler.onConnectionReceived();
        }
    }

    public static void reset() {
        CellNetworkCallbackCompat self = instance;
        if (self == null) {
            return;
        } else if (self._connectivityManager == null) {
            instance = null;
        } else {
            // Unregisters first if registered, then clears every field and the singleton, so the
            // next getInstance starts fresh.
            if (self._registered) {
                self._connectivityManager.unregisterNetworkCallback(self._networkCallback);
            }
            instance._connectivityManager = null;
            instance._networkCallback = null;
            instance._registered = false;
            instance = null;
        }
    }
}
