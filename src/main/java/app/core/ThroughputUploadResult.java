/*
 * Immutable result of a throughput upload test: speed figures, the test server and its timestamp,
 * size and status, DNS and ttfa timings, two diagnostic strings and two sampling lists. equals and
 * hashCode cover all twelve fields, treating null strings and lists as equal only to null and
 * hashing them as 0. The three-argument constructor builds a mostly empty result whose numeric
 * fields fall back to -1 or 0 according to a bit mask.
 */
package app.core;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThroughputUploadResult {
    public final double speed;
    public final double throughputAverage;
    public final String testServer;
    public final long testServerTimestamp;
    public final long testSize;
    public final int testStatus;
    public final int dnsLookupTime;
    public final int ttfa;
    public final String awsDiagnostic;
    public final String awsEdgeLocation;
    /**
     * Raw List types; the references are stored as given, and equality compares their contents
     * through List.equals.
     */
    public final List samplingTimes;
    public final List samplingCumulativeBytes;

    public ThroughputUploadResult(double speed, double throughputAverage, String testServer, long testServerTimestamp, long testSize, int testStatus, int dnsLookupTime, int ttfa, String awsDiagnostic, String awsEdgeLocation, List samplingTimes, List samplingCumulativeBytes) {
        this.speed = speed;
        this.throughputAverage = throughputAverage;
        this.testServer = testServer;
        this.testServerTimestamp = testServerTimestamp;
        this.testSize = testSize;
        this.testStatus = testStatus;
        this.dnsLookupTime = dnsLookupTime;
        this.ttfa = ttfa;
        this.awsDiagnostic = awsDiagnostic;
        this.awsEdgeLocation = awsEdgeLocation;
        this.samplingTimes = samplingTimes;
        this.samplingCumulativeBytes = samplingCumulativeBytes;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThroughputUploadResult)) {
            return false;
        }
        ThroughputUploadResult throughputUploadResult = (ThroughputUploadResult) other;
        // Doubles are compared boxed, so NaN speeds count as equal and 0.0 differs from -0.0,
        // consistent with Double.hashCode below.
        if (!Intrinsics.areEqual(Double.valueOf(speed), Double.valueOf(throughputUploadResult.speed))) {
            return false;
        }
        if (!Intrinsics.areEqual(Double.valueOf(throughputAverage), Double.valueOf(throughputUploadResult.throughputAverage))) {
            return false;
        }
        if (!Intrinsics.areEqual(testServer, throughputUploadResult.testServer)) {
            return false;
        }
        if (testServerTimestamp != throughputUploadResult.testServerTimestamp) {
            return false;
        }
        if (testSize != throughputUploadResult.testSize) {
            return false;
        }
        if (testStatus != throughputUploadResult.testStatus) {
            return false;
        }
        if (dnsLookupTime != throughputUploadResult.dnsLookupTime) {
            return false;
        }
        if (ttfa != throughputUploadResult.ttfa) {
            return false;
        }
        if (!Intrinsics.areEqual(awsDiagnostic, throughputUploadResult.awsDiagnostic)) {
            return false;
        }
        if (!Intrinsics.areEqual(awsEdgeLocation, throughputUploadResult.awsEdgeLocation)) {
            return false;
        }
        if (!Intrinsics.areEqual(samplingTimes, throughputUploadResult.samplingTimes)) {
            return false;
        }
        if (!Intrinsics.areEqual(samplingCumulativeBytes, throughputUploadResult.samplingCumulativeBytes)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode;
        int hashCode2;
        int hashCode3;
        int hashCode4;
        // A 31-multiplier fold over the fields in declaration order; each null string or list adds
        // 0 at its step, so two results differing only by a null versus an empty list still hash
        // differently when the list hash is non-zero.
        int combined = (Double.hashCode(speed) * 31 + Double.hashCode(throughputAverage)) * 31;
        int i = 0;
        String str = testServer;
        if (str == null) {
            hashCode = 0;
        } else {
            hashCode = str.hashCode();
        }
        int combined2 = (((combined + hashCode) * 31 + Long.hashCode(testServerTimestamp)) * 31 + Long.hashCode(testSize)) * 31;
        String str2 = awsDiagnostic;
        if (str2 == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = str2.hashCode();
        }
        int combined3 = ((((combined2 + Integer.hashCode(testStatus)) * 31 + Integer.hashCode(dnsLookupTime)) * 31 + Integer.hashCode(ttfa)) * 31 + hashCode2) * 31;
        String str3 = awsEdgeLocation;
        if (str3 == null) {
            hashCode3 = 0;
        } else {
            hashCode3 = str3.hashCode();
        }
        int i3 = (combined3 + hashCode3) * 31;
        List list = samplingTimes;
        if (list == null) {
            hashCode4 = 0;
        } else {
            hashCode4 = list.hashCode();
        }
        int i4 = (i3 + hashCode4) * 31;
        List list2 = samplingCumulativeBytes;
        if (list2 != null) {
            i = list2.hashCode();
        }
        return i4 + i;
    }

    public String toString() {
        return "ThroughputUploadTestResult(speed=" + speed + ", throughputAverage=" + throughputAverage + ", testServer=" + testServer + ", testServerTimestamp=" + testServerTimestamp + ", testSize=" + testSize + ", testStatus=" + testStatus + ", dnsLookupTime=" + dnsLookupTime + ", ttfa=" + ttfa + ", awsDiagnostic=" + awsDiagnostic + ", awsEdgeLocation=" + awsEdgeLocation + ", samplingTimes=" + samplingTimes + ", samplingCumulativeBytes=" + samplingCumulativeBytes + ")";
    }

    /**
     * Each bit of defaultsMask picks -1 over the normal value: 8 for the timestamp, 16 for
     * testSize, 32 for testStatus, 64 for dnsLookupTime, 128 for ttfa; unset bits give 0, or the
     * passed size and status. Speeds stay 0 and strings and lists null. Example: mask 72 (64+8),
     * size 500, status 2 gives timestamp -1, size 500, status 2, dns -1, ttfa 0.
     */
    public ThroughputUploadResult(long testSize, int testStatus, int defaultsMask) {
        this(0, 0, null, (defaultsMask & 8) != 0 ? -1L : 0L, (defaultsMask & 16) != 0 ? -1 : testSize, (defaultsMask & 32) != 0 ? -1 : testStatus, (defaultsMask & 64) != 0 ? -1 : 0, (defaultsMask & 128) != 0 ? -1 : 0, null, null, null, null);
    }
}
