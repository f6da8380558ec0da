/*
 * Enumerates three sort orders, and Companion.fromName turns a constant's exact name back into the
 * constant.
 */
package app.weather.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum SortMode {
    ALPHABET,
    DISTANCE,
    TEMPERATURE;

    /**
     * The static block fills this from an array of the three constants in declaration order.
     */
    private static final EnumEntries entries;
    public static final Companion companion;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Checks each constant's name() against modeName via Intrinsics.areEqual, in declaration order. When
         * nothing matches it throws IllegalArgumentException and never returns null.
         */
        public final SortMode fromName(String modeName) {
            // A null name fails here, before the loop. Matching is exact and case-sensitive, so
            // "distance" throws while "DISTANCE" returns DISTANCE.
            Intrinsics.checkNotNullParameter(modeName, "modeName");
            // values() returns a new array on each call, so every lookup allocates one.
            for (SortMode it : SortMode.values()) {
                if (Intrinsics.areEqual(it.name(), modeName)) {
                    return it;
                }
            }
            throw new IllegalArgumentException("Invalid modeName");
        }

        private Companion() {
        }
    }

    static {
        SortMode[] $values = new SortMode[]{ALPHABET, DISTANCE, TEMPERATURE};
        entries = EnumEntriesKt.enumEntries($values);
        companion = new Companion(null);
    }
}
