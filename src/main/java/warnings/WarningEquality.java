/*
 * Decides whether two stored Warning records describe the same warning by comparing six fields:
 * ID, level, title, start time, stop time and text.
 */
package warnings;

import sk.lorlevia.shmuapp.db.entity.Warning;

import kotlin.jvm.internal.Intrinsics;

public final class WarningEquality {
    public static final WarningEquality INSTANCE = new WarningEquality();

    private WarningEquality() {
    }

    public final boolean isSameWarning(Warning warning1, Warning warning2) {
        Intrinsics.checkNotNullParameter(warning1, "warning1");
        Intrinsics.checkNotNullParameter(warning2, "warning2");
        // Stops at the first field that differs. Level compares by value; the other fields use
        // null-tolerant equality, so two null fields count as equal.
        return Intrinsics.areEqual(warning1.getWarningId(), warning2.getWarningId()) && warning1.getLevel() == warning2.getLevel() && Intrinsics.areEqual(warning1.getTitle(), warning2.getTitle()) && Intrinsics.areEqual(warning1.getTimeStart(), warning2.getTimeStart()) && Intrinsics.areEqual(warning1.getTimeStop(), warning2.getTimeStop()) && Intrinsics.areEqual(warning1.getText(), warning2.getText());
    }
}
