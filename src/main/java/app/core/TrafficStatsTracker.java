/*
 * Holds a traffic-stats tagger, a clock and an optional listener for traffic measurement. The
 * nested listener interface receives start, sent-data and received-data callbacks with
 * TrafficSample values.
 */
package app.core;

import app.collections.Intrinsics;

public final class TrafficStatsTracker {
    public final TrafficStatTagger trafficStatsTagger;
    public final SystemClock systemClock;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public TrafficListener listener;

    public TrafficStatsTracker(TrafficStatTagger trafficStatsTagger, SystemClock systemClockCompat) {
        Intrinsics.checkNotNullParameter(trafficStatsTagger, "trafficStatsTagger");
        Intrinsics.checkNotNullParameter(systemClockCompat, "systemClockCompat");
        this.trafficStatsTagger = trafficStatsTagger;
        this.systemClock = systemClockCompat;
    }

    public interface TrafficListener {
        void onDataSent(TrafficSample trafficSample);
        void onDataReceived(TrafficSample trafficSample);
        void onStart();
    }
}
