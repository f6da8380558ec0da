/*
 * Answers platform-version questions from an API level given at construction, not from the running
 * device. It also records whether that level meets a minimum passed in alongside it.
 */
package app.core;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSdk {
    public final int apiLevel;
    public final boolean meetsMinApiLevel;

    public DeviceSdk(int apiLevel, int minimumMinApiLevel) {
        this.apiLevel = apiLevel;
        // The check is inclusive: level 30 against a minimum of 30 gives true, and against 31
        // gives false.
        this.meetsMinApiLevel = apiLevel >= minimumMinApiLevel;
    }

    public final void logReleaseVersion() {
        String str = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(str, "RELEASE");
    }

    public final int getApiLevel() {
        return this.apiLevel;
    }

    /**
     * Each isApiAtLeast method compares the stored level inclusively, so a level of 33 passes
     * isApiAtLeast33 and fails isApiAtLeast34.
     */
    public final boolean isApiAtLeast18() {
        return this.apiLevel >= 18;
    }

    public final boolean isApiAtLeast21() {
        return this.apiLevel >= 21;
    }

    public final boolean isApiAtLeast23() {
        return this.apiLevel >= 23;
    }

    public final boolean isApiAtLeast24() {
        return this.apiLevel >= 24;
    }

    public final boolean isApiAtLeast26() {
        return this.apiLevel >= 26;
    }

    public final boolean isApiAtLeast28() {
        return this.apiLevel >= 28;
    }

    public final boolean isApiAtLeast29() {
        return this.apiLevel >= 29;
    }

    public final boolean isApiAtLeast30() {
        return this.apiLevel >= 30;
    }

    public final boolean isApiAtLeast31() {
        return this.apiLevel >= 31;
    }

    public final boolean isApiAtLeast33() {
        return this.apiLevel >= 33;
    }

    public final boolean isApiAtLeast34() {
        return this.apiLevel >= 34;
    }
}
