/*
 * Enumeration with two constants, MAX_LATENCY_THRESHOLD and UNKNOWN, in that ordinal order.
 */
package latency;

public enum LatencyLevel {
    MAX_LATENCY_THRESHOLD,
    UNKNOWN
}
