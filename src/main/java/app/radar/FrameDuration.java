/*
 * Lists the radar animation speeds, each with a title string resource and a frame duration in
 * milliseconds. The companion finds an entry by its localized title or by its duration.
 */
package app.radar;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import sk.lorlevia.shmuapp.R;

public enum FrameDuration {
    FRAME_DURATION_500(R.string.title_radar_animation_speed_default_preference, 500),
    FRAME_DURATION_200(R.string.title_radar_animation_speed_fast_preference, 200);

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private int durationMs;
    private int titleRes;

    /**
     * Both fields are set only here, so each entry keeps its pairing for the life of the process.
     */
    FrameDuration(int titleRes, int durationMs) {
        this.titleRes = titleRes;
        this.durationMs = durationMs;
    }

    public final int getDurationMs() {
        return this.durationMs;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Resolves each title through the given context, so the match depends on the context's
         * current language. It needs an exact, case-sensitive match.
         */
        public final FrameDuration findByTitle(Context context, String value) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(value, "value");
            // Entries are checked in declaration order, and the first match wins.
            for (FrameDuration frameDuration : FrameDuration.values()) {
                if (context.getString(frameDuration.getTitleRes()).equals(value)) {
                    return frameDuration;
                }
            }
            // Returns null, not a default, when no title matches, so callers must handle a missing
            // speed.
            return null;
        }

        /**
         * Example: 200 returns FRAME_DURATION_200. A value such as 300 matches no entry and
         * returns null.
         */
        public final FrameDuration findByDuration(int durationMs) {
            for (FrameDuration frameDuration : FrameDuration.values()) {
                if (frameDuration.getDurationMs() == durationMs) {
                    return frameDuration;
                }
            }
            return null;
        }

        private Companion() {
        }
    }
}
