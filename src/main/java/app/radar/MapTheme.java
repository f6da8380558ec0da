/*
 * Lists the map colour themes, each with a title string resource and a short key. The companion
 * resolves an entry from either the key or the localized title.
 */
package app.radar;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import sk.lorlevia.shmuapp.R;

public enum MapTheme {
    /**
     * The keys "dark", "light" and "theme" are the values compared by findByKey, so changing one
     * stops earlier stored keys from matching.
     */
    MAP_DARK(R.string.map_theme_dark, "dark"),
    MAP_LIGHT(R.string.map_theme_light, "light"),
    FOLLOW_THEME(R.string.map_theme_follow_apptheme, "theme");

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private String key;
    private int titleRes;

    MapTheme(int titleRes, String key) {
        this.titleRes = titleRes;
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The key is not null-checked. A null key equals no entry's key, so it returns null, the
         * same as an unknown key.
         */
        public final MapTheme findByKey(String key) {
            for (MapTheme mapTheme : MapTheme.values()) {
                if (Intrinsics.areEqual(mapTheme.getKey(), key)) {
                    return mapTheme;
                }
            }
            return null;
        }

        /**
         * Compares each title string resolved through the context with the given value. The result
         * follows the context's language, and it returns null when nothing matches.
         */
        public final MapTheme findByTitle(Context context, String value) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(value, "value");
            for (MapTheme mapTheme : MapTheme.values()) {
                if (Intrinsics.areEqual(context.getString(mapTheme.getTitleRes()), value)) {
                    return mapTheme;
                }
            }
            return null;
        }

        private Companion() {
        }
    }
}
