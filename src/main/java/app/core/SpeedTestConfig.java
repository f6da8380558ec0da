/*
 * Bundles twenty int and long test settings plus one TestConfig into an immutable value object.
 * The constructor passes testConfig to l_2.f, then copies every argument unchanged and checks no
 * ranges. equals, hashCode and toString each walk the same twenty-one fields in declaration order.
 * Adding a field therefore means extending all three and the constructor together, or equality,
 * hashing and printing would disagree.
 */
package app.core;

import app.collections.l_2;

public final class SpeedTestConfig {
    /**
     * Durations are kept as separate Bg, Fg and FgWifi ints. The class treats each as an
     * independent value and compares them one by one.
     */
    public final int downloadDurationBg;
    public final int downloadDurationFg;
    public final int downloadDurationFgWifi;
    public final int uploadDurationFgWifi;
    public final int downloadThreads;
    /**
     * The two thresholds and pingWaitTime are the only long settings. They are hashed through
     * Long.hashCode, which folds the upper 32 bits into the lower, so 1L << 32 hashes to 1.
     */
    public final long downloadThresholdInKilobytes;
    public final int downloadTimeout;
    /**
     * numPings, pingMaxDuration and pingTimeout are three separate ints stored as given; nothing
     * here ties the count to the durations.
     */
    public final int numPings;
    public final int pingMaxDuration;
    public final int pingTimeout;
    public final long pingWaitTime;
    public final int uploadDurationBg;
    public final int uploadDurationFg;
    /**
     * Thread counts are stored unchecked, so zero or negative counts are kept as given.
     */
    public final int uploadThreads;
    public final long uploadThresholdInKilobytes;
    public final int uploadTimeout;

    /**
     * The four chunk fields are plain ints per provider; no chunking method value is interpreted
     * here.
     */
    public final int cloudfrontChunkingMethod;
    public final int cloudfrontChunkSize;
    public final int cloudflareChunkingMethod;
    public final int cloudflareChunkSize;
    /**
     * The only reference field. It is compared with l_2.a in equals and hashed with its own
     * hashCode.
     */
    public final TestConfig testConfig;

    /**
     * Arguments arrive in the same order as the field declarations. Callers supplying twenty-one
     * positional values must keep that order, because adjacent ints such as downloadDurationFg and
     * downloadDurationFgWifi can be swapped without a compile error.
     */
    public SpeedTestConfig(int downloadDurationBg, int downloadDurationFg, int downloadDurationFgWifi, int uploadDurationFgWifi, int downloadThreads, long downloadThresholdInKilobytes, int downloadTimeout, int numPings, int pingMaxDuration, int pingTimeout, long pingWaitTime, int uploadDurationBg, int uploadDurationFg, int uploadThreads, long uploadThresholdInKilobytes, int uploadTimeout, int cloudfrontChunkingMethod, int cloudfrontChunkSize, int cloudflareChunkingMethod, int cloudflareChunkSize, TestConfig testConfig) {
        l_2.f(testConfig, "testConfig");
        this.downloadDurationBg = downloadDurationBg;
        this.downloadDurationFg = downloadDurationFg;
        this.downloadDurationFgWifi = downloadDurationFgWifi;
        this.uploadDurationFgWifi = uploadDurationFgWifi;
        this.downloadThreads = downloadThreads;
        this.downloadThresholdInKilobytes = downloadThresholdInKilobytes;
        this.downloadTimeout = downloadTimeout;
        this.numPings = numPings;
        this.pingMaxDuration = pingMaxDuration;
        this.pingTimeout = pingTimeout;
        this.pingWaitTime = pingWaitTime;
        this.uploadDurationBg = uploadDurationBg;
        this.uploadDurationFg = uploadDurationFg;
        this.uploadThreads = uploadThreads;
        this.uploadThresholdInKilobytes = uploadThresholdInKilobytes;
        this.uploadTimeout = uploadTimeout;
        this.cloudfrontChunkingMethod = cloudfrontChunkingMethod;
        this.cloudfrontChunkSize = cloudfrontChunkSize;
        this.cloudflareChunkingMethod = cloudflareChunkingMethod;
        this.cloudflareChunkSize = cloudflareChunkSize;
        this.testConfig = testConfig;
    }

    /**
     * Compares primitives with != in declaration order and returns at the first difference.
     * testConfig goes last, so it is examined only when all twenty primitives already match.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SpeedTestConfig)) {
            return false;
        }
        SpeedTestConfig speedTestConfig = (SpeedTestConfig) other;
        if (this.downloadDurationBg != speedTestConfig.downloadDurationBg) {
            return false;
        }
        if (this.downloadDurationFg != speedTestConfig.downloadDurationFg) {
            return false;
        }
        if (this.downloadDurationFgWifi != speedTestConfig.downloadDurationFgWifi) {
            return false;
        }
        if (this.uploadDurationFgWifi != speedTestConfig.uploadDurationFgWifi) {
            return false;
        }
        if (this.downloadThreads != speedTestConfig.downloadThreads) {
            return false;
        }
        // Long thresholds compare by exact value just like the ints. No boxing is involved, so two
        // distinct instances with equal numbers still match.
        if (this.downloadThresholdInKilobytes != speedTestConfig.downloadThresholdInKilobytes) {
            return false;
        }
        if (this.downloadTimeout != speedTestConfig.downloadTimeout) {
            return false;
        }
        if (this.numPings != speedTestConfig.numPings) {
            return false;
        }
        if (this.pingMaxDuration != speedTestConfig.pingMaxDuration) {
            return false;
        }
        if (this.pingTimeout != speedTestConfig.pingTimeout) {
            return false;
        }
        if (this.pingWaitTime != speedTestConfig.pingWaitTime) {
            return false;
        }
        if (this.uploadDurationBg != speedTestConfig.uploadDurationBg) {
            return false;
        }
        if (this.uploadDurationFg != speedTestConfig.uploadDurationFg) {
            return false;
        }
        if (this.uploadThreads != speedTestConfig.uploadThreads) {
            return false;
        }
        if (this.uploadThresholdInKilobytes != speedTestConfig.uploadThresholdInKilobytes) {
            return false;
        }
        if (this.uploadTimeout != speedTestConfig.uploadTimeout) {
            return false;
        }
        if (this.cloudfrontChunkingMethod != speedTestConfig.cloudfrontChunkingMethod) {
            return false;
        }
        if (this.cloudfrontChunkSize != speedTestConfig.cloudfrontChunkSize) {
            return false;
        }
        if (this.cloudflareChunkingMethod != speedTestConfig.cloudflareChunkingMethod) {
            return false;
        }
        if (this.cloudflareChunkSize != speedTestConfig.cloudflareChunkSize) {
            return false;
        }
        // Runs only after every primitive matched; whether two testConfig values count as equal is
        // decided by l_2.a.
        if (!l_2.a(this.testConfig, speedTestConfig.testConfig)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The local named downloadTimeout holds downloadDurationBg's scaled hash, not the
        // downloadTimeout field. Each later step multiplies the running hash by 31 and adds the
        // next field. With downloadDurationBg 10 and downloadDurationFg 20, the running value is
        // 10 * 31 + 20 = 330 before the third field.
        int downloadTimeout = Integer.hashCode(this.downloadDurationBg) * 31;
        int hash = Integer.hashCode(this.downloadDurationFg)
                + downloadTimeout;
        int scaled = hash * 31;
        hash = Integer.hashCode(this.downloadDurationFgWifi)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.uploadDurationFgWifi)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.downloadThreads)
                + scaled;
        scaled = hash * 31;
        // Long fields enter the chain through Long.hashCode, so the running hash stays an int.
        // Overflow simply wraps, and equal objects still get equal hashes.
        hash = Long.hashCode(this.downloadThresholdInKilobytes)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.downloadTimeout)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.numPings)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.pingMaxDuration)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.pingTimeout)
                + scaled;
        scaled = hash * 31;
        hash = Long.hashCode(this.pingWaitTime)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.uploadDurationBg)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.uploadDurationFg)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.uploadThreads)
                + scaled;
        scaled = hash * 31;
        hash = Long.hashCode(this.uploadThresholdInKilobytes)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.uploadTimeout)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.cloudfrontChunkingMethod)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.cloudfrontChunkSize)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.cloudflareChunkingMethod)
                + scaled;
        scaled = hash * 31;
        hash = Integer.hashCode(this.cloudflareChunkSize)
                + scaled;
        // This last multiply means downloadDurationBg is scaled by 31 twenty times in total,
        // wrapping in int arithmetic, while testConfig is added unscaled.
        scaled = hash * 31;
        return scaled + this.testConfig.hashCode();
    }

    @Override
    public final String toString() {
        // Output reads SpeedTestConfig(name=value, ...) with the fields in declaration order.
        // testConfig is appended through StringBuilder.append(Object), so its own toString decides
        // that part.
        StringBuilder stringBuilder = new StringBuilder("SpeedTestConfig(downloadDurationBg=");
        stringBuilder.append(this.downloadDurationBg);
        stringBuilder.append(", downloadDurationFg=");
        stringBuilder.append(this.downloadDurationFg);
        stringBuilder.append(", downloadDurationFgWifi=");
        stringBuilder.append(this.downloadDurationFgWifi);
        stringBuilder.append(", uploadDurationFgWifi=");
        stringBuilder.append(this.uploadDurationFgWifi);
        stringBuilder.append(", downloadThreads=");
        stringBuilder.append(this.downloadThreads);
        stringBuilder.append(", downloadThresholdInKilobytes=");
        stringBuilder.append(this.downloadThresholdInKilobytes);
        stringBuilder.append(", downloadTimeout=");
        stringBuilder.append(this.downloadTimeout);
        stringBuilder.append(", numPings=");
        stringBuilder.append(this.numPings);
        stringBuilder.append(", pingMaxDuration=");
        stringBuilder.append(this.pingMaxDuration);
        stringBuilder.append(", pingTimeout=");
        stringBuilder.append(this.pingTimeout);
        stringBuilder.append(", pingWaitTime=");
        stringBuilder.append(this.pingWaitTime);
        stringBuilder.append(", uploadDurationBg=");
        stringBuilder.append(this.uploadDurationBg);
        stringBuilder.append(", uploadDurationFg=");
        stringBuilder.append(this.uploadDurationFg);
        stringBuilder.append(", uploadThreads=");
        stringBuilder.append(this.uploadThreads);
        stringBuilder.append(", uploadThresholdInKilobytes=");
        stringBuilder.append(this.uploadThresholdInKilobytes);
        stringBuilder.append(", uploadTimeout=");
        stringBuilder.append(this.uploadTimeout);
        stringBuilder.append(", cloudfrontChunkingMethod=");
        stringBuilder.append(this.cloudfrontChunkingMethod);
        stringBuilder.append(", cloudfrontChunkSize=");
        stringBuilder.append(this.cloudfrontChunkSize);
        stringBuilder.append(", cloudflareChunkingMethod=");
        stringBuilder.append(this.cloudflareChunkingMethod);
        stringBuilder.append(", cloudflareChunkSize=");
        stringBuilder.append(this.cloudflareChunkSize);
        stringBuilder.append(", testConfig=");
        stringBuilder.append(this.testConfig);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
