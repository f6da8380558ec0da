/*
 * Lists the radar frame spacing choices, each with a display label and a step count. In every
 * entry the label's minutes equal five times the steps, for example 30 min is 6 steps. The
 * companion looks entries up by label or by steps.
 */
package app.radar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FrameIntervalLabel {
    /**
     * Steps run 1, 2, 3, 6, 12 for 5, 10, 15, 30 and 60 minutes.
     */
    FRAME_INTERVAL_5MIN("5 min", 1),
    FRAME_INTERVAL_10MIN("10 min", 2),
    FRAME_INTERVAL_15MIN("15 min", 3),
    FRAME_INTERVAL_30MIN("30 min", 6),
    FRAME_INTERVAL_1H("1 h", 12);

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private String label;
    private int steps;

    FrameIntervalLabel(String label, int steps) {
        this.label = label;
        this.steps = steps;
    }

    public final int getSteps() {
        return this.steps;
    }

    /**
     * getSteps and getStepCount both return the same field, as do getLabel and getDisplayLabel
     * below.
     */
    public final int getStepCount() {
        return this.steps;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDisplayLabel() {
        return this.label;
    }


    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The label is fixed text, not a string resource, so no context is needed. The match is
         * exact and case-sensitive: "15 min" finds FRAME_INTERVAL_15MIN, but "15min" returns null.
         */
        public final FrameIntervalLabel findByLabel(String string) {
            Intrinsics.checkNotNullParameter(string, "string");
            for (FrameIntervalLabel frameIntervalLabel : FrameIntervalLabel.values()) {
                if (Intrinsics.areEqual(frameIntervalLabel.getDisplayLabel(), string)) {
                    return frameIntervalLabel;
                }
            }
            return null;
        }

        /**
         * Example: 6 returns FRAME_INTERVAL_30MIN. 4 matches nothing and returns null.
         */
        public final FrameIntervalLabel findBySteps(int steps) {
            for (FrameIntervalLabel frameIntervalLabel : FrameIntervalLabel.values()) {
                if (frameIntervalLabel.getStepCount() == steps) {
                    return frameIntervalLabel;
                }
            }
            return null;
        }

        private Companion() {
        }
    }
}
