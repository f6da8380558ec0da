/*
 * Holds three long limits in an immutable value object. Its equality, hashing and text form all
 * cover exactly those three fields, in declaration order. Nothing here checks ranges, so zero or
 * negative values are stored as given.
 */
package app.core;

public final class DataLimitsConfig {
    public final long downloadSpeedThresholdKilobytesPerSeconds;
    public final long uploadSpeedThresholdKilobytesPerSeconds;
    public final long checkSpeedForMs;

    public DataLimitsConfig(long downloadSpeedThresholdKilobytesPerSeconds, long uploadSpeedThresholdKilobytesPerSeconds, long checkSpeedForMs) {
        this.downloadSpeedThresholdKilobytesPerSeconds = downloadSpeedThresholdKilobytesPerSeconds;
        this.uploadSpeedThresholdKilobytesPerSeconds = uploadSpeedThresholdKilobytesPerSeconds;
        this.checkSpeedForMs = checkSpeedForMs;
    }

    /**
     * Two instances are equal only when all three longs match. The class is final, so no subclass
     * instance can reach the instanceof test, which keeps the comparison symmetric.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataLimitsConfig)) {
            return false;
        }
        DataLimitsConfig dataLimitsConfig = (DataLimitsConfig) other;
        if (this.downloadSpeedThresholdKilobytesPerSeconds != dataLimitsConfig.downloadSpeedThresholdKilobytesPerSeconds) {
            return false;
        }
        if (this.uploadSpeedThresholdKilobytesPerSeconds != dataLimitsConfig.uploadSpeedThresholdKilobytesPerSeconds) {
            return false;
        }
        if (this.checkSpeedForMs != dataLimitsConfig.checkSpeedForMs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains the fields as ((d * 31) + u) * 31 + c using Long.hashCode, which folds each long
        // to an int. For d = 1, u = 2, c = 3 this gives 31, 33, 1023 and finally 1026. The local
        // reuses the first field's name but holds the running hash.
        int downloadSpeedThresholdKilobytesPerSeconds = Long.hashCode(this.downloadSpeedThresholdKilobytesPerSeconds) * 31;
        downloadSpeedThresholdKilobytesPerSeconds = Long.hashCode(this.uploadSpeedThresholdKilobytesPerSeconds)
                + downloadSpeedThresholdKilobytesPerSeconds;
        int scaled = downloadSpeedThresholdKilobytesPerSeconds * 31;
        return Long.hashCode(this.checkSpeedForMs)
                + scaled;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("DataLimitsConfig(downloadSpeedThresholdKilobytesPerSeconds=");
        stringBuilder.append(this.downloadSpeedThresholdKilobytesPerSeconds);
        stringBuilder.append(", uploadSpeedThresholdKilobytesPerSeconds=");
        stringBuilder.append(this.uploadSpeedThresholdKilobytesPerSeconds);
        stringBuilder.append(", checkSpeedForMs=");
        stringBuilder.append(this.checkSpeedForMs);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
