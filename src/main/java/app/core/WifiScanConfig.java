/*
 * Holds five Wi-Fi scan settings in an immutable value object with field-by-field equality, a
 * 31-based hash and a readable text form. Values are stored as given with no range checks.
 */
package app.core;

public final class WifiScanConfig {
    public final int wifiScanCount;
    public final long wifiScanSameLocationIntervalInMs;
    public final boolean isCollectingInformationElementsEnabled;
    public final int informationElementsCount;
    public final int informationElementsByteLimit;

    public WifiScanConfig(int wifiScanCount, long wifiScanSameLocationIntervalInMs, boolean isCollectingInformationElementsEnabled, int informationElementsCount, int informationElementsByteLimit) {
        this.wifiScanCount = wifiScanCount;
        this.wifiScanSameLocationIntervalInMs = wifiScanSameLocationIntervalInMs;
        this.isCollectingInformationElementsEnabled = isCollectingInformationElementsEnabled;
        this.informationElementsCount = informationElementsCount;
        this.informationElementsByteLimit = informationElementsByteLimit;
    }

    /**
     * Equal only when all five fields match; the first mismatch in declaration order returns
     * false.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WifiScanConfig)) {
            return false;
        }
        WifiScanConfig wifiScanConfig = (WifiScanConfig) other;
        if (this.wifiScanCount != wifiScanConfig.wifiScanCount) {
            return false;
        }
        if (this.wifiScanSameLocationIntervalInMs != wifiScanConfig.wifiScanSameLocationIntervalInMs) {
            return false;
        }
        if (this.isCollectingInformationElementsEnabled != wifiScanConfig.isCollectingInformationElementsEnabled) {
            return false;
        }
        if (this.informationElementsCount != wifiScanConfig.informationElementsCount) {
            return false;
        }
        if (this.informationElementsByteLimit != wifiScanConfig.informationElementsByteLimit) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The local wifiScanCount is the running hash, not the field, and the nested return
        // continues the same multiply-by-31 chain. With count 2, interval 1000, enabled true, 3
        // elements and limit 100, the steps are 62, 1062, 32922, 32923, 1020613, 1020616, 31639096
        // and finally 31639196.
        int wifiScanCount = Integer.hashCode(this.wifiScanCount) * 31;
        // Long.hashCode folds the interval's upper 32 bits into the lower ones before adding.
        wifiScanCount = Long.hashCode(this.wifiScanSameLocationIntervalInMs)
                + wifiScanCount;
        wifiScanCount *= 31;
        // The boolean is hashed as 1 or 0 rather than through Boolean.hashCode.
        int hash = this.isCollectingInformationElementsEnabled ? 1 : 0;
        return Integer.hashCode(this.informationElementsByteLimit)
                + (Integer.hashCode(this.informationElementsCount)
                + (hash + wifiScanCount) * 31) * 31;
    }

    @Override
    public final String toString() {
        // Prints WifiScanConfig(name=value, ...) in declaration order, with the boolean shown as
        // true or false.
        StringBuilder stringBuilder = new StringBuilder("WifiScanConfig(wifiScanCount=");
        stringBuilder.append(this.wifiScanCount);
        stringBuilder.append(", wifiScanSameLocationIntervalInMs=");
        stringBuilder.append(this.wifiScanSameLocationIntervalInMs);
        stringBuilder.append(", isCollectingInformationElementsEnabled=");
        stringBuilder.append(this.isCollectingInformationElementsEnabled);
        stringBuilder.append(", informationElementsCount=");
        stringBuilder.append(this.informationElementsCount);
        stringBuilder.append(", informationElementsByteLimit=");
        stringBuilder.append(this.informationElementsByteLimit);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
