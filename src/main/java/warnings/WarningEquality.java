package warnings;

import alerts.Warning;

import kotlin.jvm.internal.Intrinsics;

public final class WarningEquality {
    public static final WarningEquality INSTANCE = new WarningEquality();

    private WarningEquality() {
    }

    /**
     * Compares type, level, title, start, end and text only. Two warnings agreeing on all six
     * count as the same.
     */
    public final boolean isSameWarning(Warning warning1, Warning warning2) {
        Intrinsics.checkNotNullParameter(warning1, "warning1");
        Intrinsics.checkNotNullParameter(warning2, "warning2");
        return Intrinsics.areEqual(warning1.getType(), warning2.getType()) && warning1.getLevel() == warning2.getLevel() && Intrinsics.areEqual(warning1.getTitle(), warning2.getTitle()) && Intrinsics.areEqual(warning1.getStart(), warning2.getStart()) && Intrinsics.areEqual(warning1.getEnd(), warning2.getEnd()) && Intrinsics.areEqual(warning1.getText(), warning2.getText());
    }
}
