/*
 * Keeps usage counters and period start times as decimal strings through PreferenceHelper, and
 * adds rough byte estimates for packets. Quota checks and commits share one static lock. The
 * monthly reset restarts a timer after thirty days and zeroes the matching counters.
 */
package app.core;

import android.content.Context;

public abstract class QuotaUtils {
    public static final Object lock = new Object();

    /**
     * Example: 2 packets of 100 bytes give 2 * 128 + 108 * 2 = 472. The arithmetic is done in int
     * and only then widened to long.
     */
    public static long estimateOverheadBytes(int packets, int payloadSize) {
        int overheadPerPacket = payloadSize + 20 + 8;
        return (packets * overheadPerPacket) + (payloadSize + 8) * packets;
    }

    /**
     * Caps the per-packet payload at 1500, adds 40, and multiplies by the packet count plus 4. For
     * example, 3000 bytes give 1540 * 6 = 9240, and 0 returns 0 before any division.
     */
    public static long estimatePacketBytes(long bytes) {
        if (bytes == 0) return bytes;
        long packetPayload = bytes > 1500 ? 1500 : bytes;
        long totalPayload = packetPayload + 20 + 20;
        return totalPayload * ((bytes / packetPayload + 1L) + 3);
    }

    /**
     * A missing key is first written as 0, so later reads find it. A non-numeric stored value
     * makes Long.parseLong throw.
     */
    public static long getStoredLong(Context ctx, String key) {
        String val = PreferenceHelper.getValue(ctx, null, key);
        if (val == null) {
            val = "0";
            PreferenceHelper.setValue(ctx, null, key, val);
        }
        return Long.parseLong(val);
    }

    public static boolean tryConsumeQuota(
            Context context, long delta, boolean commit, long threshold, String key) {
        synchronized (lock) {
            // Passes when the remaining room covers delta: with threshold 100 and used 60, delta
            // 40 passes but 41 does not. With commit false it only checks.
            if (threshold - getStoredLong(context, key) >= delta) {
                if (commit) {
                    PreferenceHelper.setValue(context, null, key, String.valueOf(getStoredLong(context, key) + delta));
                }
                return true;
            }
            return false;
        }
    }

    public static long getOrStartTimestamp(Context ctx, String key) {
        String val = PreferenceHelper.getValue(ctx, null, key);
        long now = System.currentTimeMillis();

        if (val != null) {
            now = Long.parseLong(val);
        } else {
            PreferenceHelper.setValue(ctx, null, key, String.valueOf(now));
        }

        return now;
    }

    public static boolean resetMonthlyQuotaIfExpired(Context ctx, String key) {
        // On a key never seen, this stores the current time, so the elapsed check below fails and
        // nothing resets.
        long fromTime = getOrStartTimestamp(ctx, key);
        long toTime = System.currentTimeMillis();
        long monthInMillis = 2592000000L;
        if (toTime - fromTime >= monthInMillis) {
            PreferenceHelper.setValue(ctx, null, key, String.valueOf(System.currentTimeMillis()));
            if ("MonthlyCellQuotaStartTime".equals(key)) {
                PreferenceHelper.setValue(ctx, null, "CurrentMonthlyCellUsage", "0");
                PreferenceHelper.setValue(ctx, null, "w_limit_0", "0");
            } else if ("MonthlyCellQuotaVidStartTime".equals(key)) {
                PreferenceHelper.setValue(ctx, null, "CurrentMonthlyCellUsageVIDEO", "0");
                PreferenceHelper.setValue(ctx, null, "w_limit_1", "0");
            }
            return true;
        }
        return false;
    }
}
