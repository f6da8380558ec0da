/*
 * Holds one CalbevexData and eight display flags, all set once in the constructor and read through
 * getters. equals, hashCode and toString each spell out every field by hand in constructor order,
 * so a new field has to be added to all three and to the constructor.
 */
package calbevex;

import kotlin.jvm.internal.Intrinsics;
import sk.lorlevia.shmuapp.db.entity.CalbevexData;

/**
 * Immutable display options for one calbevex, compared by value over all nine fields.
 */
public final class CalbevexUiData {
    private final CalbevexData data;
    private final boolean drawCloudinessLevels;
    private final boolean drawTimeIndicator;
    private final boolean drawTimeOffset;
    private final boolean interactiveCalbevex;
    private final boolean invertColors;
    private final boolean showPressure;
    private final boolean showWindDirection;
    private final boolean showWindKmh;

    /**
     * The boolean parameters are not in field declaration order. Positional callers must pass
     * drawTimeIndicator, drawTimeOffset, invertColors, interactiveCalbevex, showWindKmh,
     * showPressure, drawCloudinessLevels, then showWindDirection.
     */
    public CalbevexUiData(CalbevexData data, boolean drawTimeIndicator, boolean drawTimeOffset, boolean invertColors, boolean interactiveCalbevex, boolean showWindKmh, boolean showPressure, boolean drawCloudinessLevels, boolean showWindDirection) {
        // A null data argument throws at once, so data is never null in any instance.
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.drawTimeIndicator = drawTimeIndicator;
        this.drawTimeOffset = drawTimeOffset;
        this.invertColors = invertColors;
        this.interactiveCalbevex = interactiveCalbevex;
        this.showWindKmh = showWindKmh;
        this.showPressure = showPressure;
        this.drawCloudinessLevels = drawCloudinessLevels;
        this.showWindDirection = showWindDirection;
    }

    public final CalbevexData getData() {
        return data;
    }

    public final boolean getDrawCloudinessLevels() {
        return drawCloudinessLevels;
    }

    public final boolean getDrawTimeIndicator() {
        return drawTimeIndicator;
    }

    public final boolean getDrawTimeOffset() {
        return drawTimeOffset;
    }

    public final boolean getInteractiveCalbevex() {
        return interactiveCalbevex;
    }

    public final boolean getInvertColors() {
        return invertColors;
    }

    public final boolean getShowPressure() {
        return showPressure;
    }

    public final boolean getShowWindDirection() {
        return showWindDirection;
    }

    public final boolean getShowWindKmh() {
        return showWindKmh;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check skips the field comparisons. The class is final, so the instanceof
        // check admits only this exact type.
        if (other == this) {
            return true;
        }
        if (!(other instanceof CalbevexUiData)) {
            return false;
        }
        CalbevexUiData calbevexUiData = (CalbevexUiData) other;
        // data is compared through its own equals, so equality here is only as strict as
        // CalbevexData's.
        if (!Intrinsics.areEqual(data, calbevexUiData.data)) {
            return false;
        }
        if (drawTimeIndicator != calbevexUiData.drawTimeIndicator) {
            return false;
        }
        if (drawTimeOffset != calbevexUiData.drawTimeOffset) {
            return false;
        }
        if (invertColors != calbevexUiData.invertColors) {
            return false;
        }
        if (interactiveCalbevex != calbevexUiData.interactiveCalbevex) {
            return false;
        }
        if (showWindKmh != calbevexUiData.showWindKmh) {
            return false;
        }
        if (showPressure != calbevexUiData.showPressure) {
            return false;
        }
        if (drawCloudinessLevels != calbevexUiData.drawCloudinessLevels) {
            return false;
        }
        if (showWindDirection != calbevexUiData.showWindDirection) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each flag adds 0 or 1 after the running total is multiplied by 31. For example, two
        // instances that differ only in showWindDirection have hashes that differ by exactly 1.
        int result = data.hashCode();
        result = (result * 31) + (drawTimeIndicator ? 1 : 0);
        result = (result * 31) + (drawTimeOffset ? 1 : 0);
        result = (result * 31) + (invertColors ? 1 : 0);
        result = (result * 31) + (interactiveCalbevex ? 1 : 0);
        result = (result * 31) + (showWindKmh ? 1 : 0);
        result = (result * 31) + (showPressure ? 1 : 0);
        result = (result * 31) + (drawCloudinessLevels ? 1 : 0);
        result = (result * 31) + (showWindDirection ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Fields are listed in constructor order, not declaration order, and data is printed
        // through its own toString.
        return "CalbevexUiData(data=" + data + ", drawTimeIndicator=" + drawTimeIndicator + ", drawTimeOffset=" + drawTimeOffset + ", invertColors=" + invertColors + ", interactiveCalbevex=" + interactiveCalbevex + ", showWindKmh=" + showWindKmh + ", showPressure=" + showPressure + ", drawCloudinessLevels=" + drawCloudinessLevels + ", showWindDirection=" + showWindDirection + ")";
    }
}
