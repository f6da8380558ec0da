/*
 * Lists the radar product types, each tied to a fixed data key string. The companion maps a data
 * key back to its type.
 */
package app.radar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RadarProductType {
    PRODUCT_1H_RAIN("data.1hrain"),
    PRODUCT_CAPPI_2KM("data.cappi2km"),
    PRODUCT_CMAX("data.cmax"),
    PRODUCT_ETOP("data.etop"),
    /**
     * PRODUCT_LINET is the one type with no RadarProductInfo entry.
     */
    PRODUCT_LINET("data.lightning");

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries<RadarProductType> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Final and set once in the constructor, so each key stays paired with its constant.
     */
    private final String dataKey;

    RadarProductType(String dataKey) {
        this.dataKey = dataKey;
    }

    public final String getDataKey() {
        return this.dataKey;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Falls back to CAPPI 2 km when the key is not known.
        public final RadarProductType findByDataKey(String name) {
            // The comparison is exact and case-sensitive: "data.cmax" returns PRODUCT_CMAX, while
            // "Data.cmax" gets the fallback.
            Intrinsics.checkNotNullParameter(name, "name");
            for (RadarProductType radarProductType : RadarProductType.values()) {
                if (Intrinsics.areEqual(radarProductType.getDataKey(), name)) {
                    return radarProductType;
                }
            }
            return RadarProductType.PRODUCT_CAPPI_2KM;
        }

        private Companion() {
        }
    }
}
