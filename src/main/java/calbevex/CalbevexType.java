/*
 * Maps each supported chart kind to the id string stored with its data and to a string resource
 * for its title. Companion.findByDbId scans the four constants in declaration order with an exact,
 * case-sensitive string comparison and returns null when no id matches.
 */
package calbevex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import sk.lorlevia.shmuapp.R;

/**
 * findByDbId compares CalbevexData.getType() to these ids exactly. Changing one makes parse
 * return empty results for data carrying the old id.
 */
public enum CalbevexType {
    CALBEVEX_ALADIN_3_DAYS("calbevex", R.string.calbevex_3_day_aladin),
    CALBEVEX_ECMWF_10_DAYS("ecmgram", R.string.calbevex_10_day_ecmwf),
    CALBEVEX_ALADIN_8_DAYS("epsecmgram", R.string.calbevex_8_day_ecmwf),
    CALBEVEX_ALAEF_3_DAYS("epsgram_a-laef", R.string.calbevex_3_day_alaef);

    private static final EnumEntries byDbId = EnumEntriesKt.enumEntries(values());

    public static final Companion companion = new Companion(null);

    private final String dbId;
    private final int titleRes;

    public static final class Companion {
        private Companion() {}

        /**
         * A null argument throws. A null return makes CalbevexExtractor.parse log a warning and
         * return empty lists.
         */
        public final CalbevexType findByDbId(String dbId) {
            Intrinsics.checkNotNullParameter(dbId, "dbId");
            for (CalbevexType type : CalbevexType.values()) {
                if (Intrinsics.areEqual(type.getDbId(), dbId)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Lets the static companion field be created with a null marker through the private
         * constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    CalbevexType(String dbId, int titleRes) {
        this.dbId = dbId;
        this.titleRes = titleRes;
    }

    public final String getDbId() {
        return dbId;
    }

    public final int getTitleRes() {
        return titleRes;
    }
}
