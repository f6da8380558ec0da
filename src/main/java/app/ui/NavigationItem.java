/*
 * Maps drawer menu ids to navigation destinations, each flagged as top level or not; six constants
 * are top level and three (web, help, about) are not. fromItemId finds the menu id by a linear
 * scan over values(), then turns the matching ordinal back into its constant. An unknown id throws
 * IllegalArgumentException.
 */
package app.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import sk.lorlevia.shmuapp.R;

public enum NavigationItem {
    ALADIN_FRAGMENT(R.id.nav_aladin, true),
    CURRENT_WEATHER_FRAGMENT(R.id.nav_current_weather, true),
    TEXT_FORECAST_FRAGMENT(R.id.nav_text_forecast, true),
    RADAR_FRAGMENT(R.id.nav_radar, true),
    PRECIP_FRAGMENT(R.id.nav_precipitation, true),
    WARN_FRAGMENT(R.id.nav_warnings, true),
    WEB_FRAGMENT(R.id.nav_web, false),
    HELP_FRAGMENT(R.id.nav_help, false),
    ABOUT_APP_FRAGMENT(R.id.nav_about, false);

    public static final Companion Companion = new Companion(null);
    private final int menuId;
    private final boolean topLevel;

    NavigationItem(int menuId, boolean topLevel) {
        this.menuId = menuId;
        this.topLevel = topLevel;
    }

    /** The item of a drawer menu id. */
    public static NavigationItem fromItemId(int itemId) {
        // For example, R.id.nav_radar matches RADAR_FRAGMENT at ordinal 3, and fromOrdinal(3)
        // returns that constant.
        return Companion.fromOrdinal(Companion.fromMenuId(itemId));
    }

    public final boolean isTopLevel() {
        return topLevel;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavigationItem fromOrdinal(int ordinal) {
            // With nine constants, an ordinal outside 0 to 8 throws
            // ArrayIndexOutOfBoundsException.
            return NavigationItem.values()[ordinal];
        }

        public final int fromMenuId(int menuId) {
            for (NavigationItem item : NavigationItem.values()) {
                if (item.menuId == menuId) {
                    return item.ordinal();
                }
            }
            throw new IllegalArgumentException("invalid menuId");
        }

        private Companion() {}
    }
}
