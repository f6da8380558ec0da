/*
 * Maps warning type keywords to a pair of drawable icons, a regular one and a light one. The
 * nested lookup matches an incoming ID against each constant's keyword, ignoring case, and falls
 * back to DEFAULT's icons when nothing matches. DEFAULT alone has a null keyword, so it can be
 * reached only through that fallback.
 */
package warnings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import sk.lorlevia.shmuapp.R;

public enum WarningType {
    STORM("BURKA", R.drawable.weather_cloud_thunderstorm, R.drawable.ic_warn_storm_light),
    RAIN("DAZD", R.drawable.ic_warn_rain, R.drawable.ic_warn_rain_light),
    FOG("HMLA", R.drawable.ic_warn_fog, R.drawable.ic_warn_fog_light),
    ICE("POLADOVICA", R.drawable.ic_warn_poladovica, R.drawable.ic_warn_poladovica_light),
    SNOW("SNEZENIE", R.drawable.ic_warn_snow, R.drawable.ic_warn_snow_light),
    LOW_TEMPERATURE("TEPLOTYNIZKE", R.drawable.ic_warn_low_temperature, R.drawable.ic_warn_low_temperature_light),
    HIGH_TEMPERATURE("TEPLOTYVYSOKE", R.drawable.ic_warn_high_temperature, R.drawable.ic_warn_high_temperature_light),
    FROST_IN_VEGETATION("MRAZ_VO_VEGETACNOM_OBDOBI", R.drawable.ic_warn_low_temperature_vegetation, R.drawable.ic_warn_low_temperature_vegetation_light),
    GROUND_FROST("PRIZEMNYMRAZ", R.drawable.ic_warn_ground_frost, R.drawable.ic_warn_ground_frost_light),
    WIND("VIETOR", R.drawable.ic_warn_winds, R.drawable.ic_warn_winds_light),
    /**
     * Matching is whole-string equality, not a prefix test, so VIETORNAHORACH resolves to
     * MOUNTAIN_WIND and never to WIND.
     */
    MOUNTAIN_WIND("VIETORNAHORACH", R.drawable.ic_warn_winds_mountains, R.drawable.ic_warn_winds_mountains_light),
    SNOWDRIFT("ZAVEJE", R.drawable.ic_warn_wind_snow, R.drawable.ic_warn_wind_snow_light),
    DEFAULT(null, R.drawable.ic_warn_default, R.drawable.ic_warning_white);

    /**
     * Static entry point for resolving icons from a keyword string, created through the synthetic
     * constructor with a null marker.
     */
    public static final WarningTypeLookup Companion = new WarningTypeLookup(null);

    private static final EnumEntries<WarningType> entries = EnumEntriesKt.enumEntries(values());
    private String keyword;
    private int iconRes;
    private int lightIconRes;

    public static final class WarningTypeLookup {
        private WarningTypeLookup() {
        }

        public /* synthetic */ WarningTypeLookup(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Picks the icon of the first type whose keyword matches the id, ignoring case.
        private final int resolveIcon(String id, boolean regular) {
            // Scans constants in declaration order. The keywords are distinct, so at most one can
            // match.
            for (WarningType warningType : WarningType.values()) {
                // Skips DEFAULT here, so it serves only as the fallback below.
                if (warningType.getKeyword() != null) {
                    String keyword = warningType.getKeyword();
                    Intrinsics.checkNotNull(keyword);
                    // Case is ignored, so "hmla" and "HMLA" both pick FOG.
                    if (StringsKt.equals(keyword, id, true)) {
                        return regular ? warningType.getIconRes() : warningType.getLightIconRes();
                    }
                }
            }
            return regular ? WarningType.DEFAULT.getIconRes() : WarningType.DEFAULT.getLightIconRes();
        }

        /**
         * Returns the regular icon for an id. A null id throws before the search, while an unknown
         * id gets DEFAULT's icon.
         */
        public final int getIconRes(String id) {
            Intrinsics.checkNotNullParameter(id, "id");
            return resolveIcon(id, true);
        }

        /**
         * The light variant of the same lookup, falling back to DEFAULT's light icon.
         */
        public final int getLightIconRes(String id) {
            Intrinsics.checkNotNullParameter(id, "id");
            return resolveIcon(id, false);
        }
    }

    WarningType(String str, int i, int i2) {
        this.keyword = str;
        this.iconRes = i;
        this.lightIconRes = i2;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final int getLightIconRes() {
        return this.lightIconRes;
    }
}
