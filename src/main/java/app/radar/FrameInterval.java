/*
 * Lists the radar history lengths in hours: 4, 8, 12 and 24. The companion maps an hour count back
 * to its entry.
 */
package app.radar;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FrameInterval {
    FRAME_INTERVAL_4(4),
    FRAME_INTERVAL_8(8),
    FRAME_INTERVAL_12(12),
    FRAME_INTERVAL_24(24);

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private int hours;

    FrameInterval(int hours) {
        this.hours = hours;
    }

    public final int getHours() {
        return this.hours;
    }

    /**
     * Returns the same field as getHours.
     */
    public final int getHourCount() {
        return this.hours;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: 12 returns FRAME_INTERVAL_12. 6 or 0 match no entry and return null.
         */
        public final FrameInterval fromHours(int hours) {
            for (FrameInterval frameInterval : FrameInterval.values()) {
                if (frameInterval.getHourCount() == hours) {
                    return frameInterval;
                }
            }
            return null;
        }

        private Companion() {
        }
    }
}
