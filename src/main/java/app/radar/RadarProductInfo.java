/*
 * Gives the radar products shown in the picker, pairing a RadarProductType with its title and
 * description string resources. The companion looks up an entry by product type or by localized
 * title. Unlike the other lookups in this package, both return a fallback entry instead of null.
 */
package app.radar;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import sk.lorlevia.shmuapp.R;

public enum RadarProductInfo {
    PRODUCT_1H_RAIN(RadarProductType.PRODUCT_1H_RAIN, R.string.title_radar_product_1hrain, R.string.description_radar_product_1hrain),
    PRODUCT_CAPPI_2KM(RadarProductType.PRODUCT_CAPPI_2KM, R.string.title_radar_product_cappi2km, R.string.description_radar_product_cappi2km),
    PRODUCT_CMAX(RadarProductType.PRODUCT_CMAX, R.string.title_radar_product_cmax, R.string.description_radar_product_cmax),
    /**
     * Only four types have an entry here. RadarProductType.PRODUCT_LINET has none.
     */
    PRODUCT_ETOP(RadarProductType.PRODUCT_ETOP, R.string.title_radar_product_etop, R.string.description_radar_product_etop);

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int titleRes;
    private final RadarProductType type;
    private final int descriptionRes;

    RadarProductInfo(RadarProductType type, int titleRes, int descriptionRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    public final RadarProductType getType() {
        return this.type;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Entries are compared by identity with the given type, which is enough for enum
         * constants.
         */
        public final RadarProductInfo findByType(RadarProductType radarProduct) {
            Intrinsics.checkNotNullParameter(radarProduct, "radarProduct");
            for (RadarProductInfo radarProductInfo : RadarProductInfo.values()) {
                if (radarProductInfo.getType() == radarProduct) {
                    return radarProductInfo;
                }
            }
            // Any type without an entry, such as PRODUCT_LINET, resolves to PRODUCT_CAPPI_2KM, so
            // this method never returns null.
            return RadarProductInfo.PRODUCT_CAPPI_2KM;
        }

        /**
         * The title is resolved through the context, so the match depends on its current language.
         * An unmatched name also falls back to PRODUCT_CAPPI_2KM.
         */
        public final RadarProductInfo findByTitle(Context context, String name) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(name, "name");
            for (RadarProductInfo radarProductInfo : RadarProductInfo.values()) {
                if (Intrinsics.areEqual(context.getString(radarProductInfo.getTitleRes()), name)) {
                    return radarProductInfo;
                }
            }
            return RadarProductInfo.PRODUCT_CAPPI_2KM;
        }
    }
}
