package app.weather.model;

import bb.a_2;
import bb.b_2;

import app.collections.g_2;
import app.collections.l_2;

public enum SortMode {
    ALPHABET,
    DISTANCE,
    TEMPERATURE;

    private static final a_2 entries;
    public static final Companion companion;

    public static final class Companion {
        /**
         * The marker argument is ignored, so the static initializer passes null.
         */
        public Companion(g_2 marker) {
            this();
        }

        /**
         * Checks each constant's name() against modeName via l_2.a, in declaration order. When
         * nothing matches it throws IllegalArgumentException and never returns null.
         */
        public final SortMode fromName(String modeName) {
            l_2.f(modeName, "modeName");
            for (SortMode it : SortMode.values()) {
                if (l_2.a(it.name(), modeName)) {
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
        entries = b_2.a($values);
        companion = new Companion(null);
    }
}
