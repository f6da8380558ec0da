/*
 * Maps raw telephony network type codes to enum constants, and maps each constant's own
 * representation number back to it. A static block indexes every constant by that number in a
 * SparseArray, so fromRepNumber is a direct lookup that returns null for a number no constant
 * uses. fromTelephonyType instead switches over telephony codes, checks the running SDK level for
 * some of them and falls back to UNKNOWN.
 */
package app.core;

import android.os.Build;
import android.util.SparseArray;

public enum NetworkType {
    UNKNOWN(0), GPRS(1), EDGE(2), UMTS(3), CDMA(4), EVDO0(5), EVDOA(6),
    XRTT(7), HSDPA(8), HSUPA(9), HSPA(10), IDEN(11), EVDOB(12),
    LTE(13), EHRPD(14), HSPAP(15), GSM(16), TD_SCDMA(17), IWLAN(18), LTE_CA(19), NR_5G(20), FIVEG_LTE(21), FIVEG_UNKNOWN(22);


    /**
     * Raw telephony codes used as case labels below; they equal the representation numbers of
     * LTE_CA and NR_5G.
     */
    public static final int NETWORK_TYPE_LTE_CA = 19;
    public static final int NETWORK_TYPE_NR = 20;

    private static final SparseArray<NetworkType> repToEnum;

    static {
        NetworkType[] enumConstants = values();
        repToEnum = new SparseArray<>(enumConstants.length);

        for (NetworkType type : enumConstants) {
            SparseArray<NetworkType> sparse = repToEnum;
            // A repeated number throws during class initialization, so the enum fails to load
            // instead of one constant silently replacing another in the lookup.
            if (sparse.get(type.repNumber) != null) {
                throw new RuntimeException("Duplicate representation number " + type.repNumber
                        + " for " + type.name() + ", already assigned to " + sparse.get(type.repNumber).name());
            }

            sparse.put(type.repNumber, type);
        }
    }

    private final int repNumber;

    NetworkType(int repNumber) {
        this.repNumber = repNumber;
    }

    public static NetworkType fromTelephonyType(int telephonyNetworkType) {
        switch (telephonyNetworkType) {
            case 1:
                return GPRS;
            case 2:
                return EDGE;
            case 3:
                return UMTS;
            case 4:
                return CDMA;
            case 5:
                return EVDO0;
            case 6:
                return EVDOA;
            case 7:
                return XRTT;
            case 8:
                return HSDPA;
            case 9:
                return HSUPA;
            case 10:
                return HSPA;
            case 11:
                return IDEN;
            case 12:
                return EVDOB;
            case 13:
                return LTE;
            case 14:
                return EHRPD;
            case 15:
                return HSPAP;
            case 16:
                // Codes 16 to 18 map only on SDK 25 or later; on older devices they break out of
                // the switch to UNKNOWN.
                if (Build.VERSION.SDK_INT >= 25) {
                    return GSM;
                }
                break;
            case 17:
                if (Build.VERSION.SDK_INT >= 25) {
                    return TD_SCDMA;
                }
                break;
            case 18:
                if (Build.VERSION.SDK_INT >= 25) {
                    return IWLAN;
                }
                break;
            case NETWORK_TYPE_NR:
                // NR needs SDK 28 or later, while LTE_CA below is returned on any SDK.
                if (Build.VERSION.SDK_INT > 27) {
                    return NR_5G;
                }
                break;

            case NETWORK_TYPE_LTE_CA:
                return LTE_CA;
        }

        // Code 0 and every unlisted code, including 21 and 22, end here, so this method never
        // returns FIVEG_LTE or FIVEG_UNKNOWN.
        return UNKNOWN;
    }

    public static NetworkType fromRepNumber(int number) {
        return repToEnum.get(number);
    }

    public final int getRepNumber() {
        return this.repNumber;
    }
}
