package warnings;

import alerts.Warning;

import app.collections.l_2;

public final class WarningEquality {
    public static final WarningEquality INSTANCE = new WarningEquality();

    private WarningEquality() {
    }

    /**
     * Compares type, level, title, start, end and text only. Two warnings agreeing on all six
     * count as the same.
     */
    public final boolean isSameWarning(Warning warning1, Warning warning2) {
        l_2.f(warning1, "warning1");
        l_2.f(warning2, "warning2");
        return l_2.a(warning1.getType(), warning2.getType()) && warning1.getLevel() == warning2.getLevel() && l_2.a(warning1.getTitle(), warning2.getTitle()) && l_2.a(warning1.getStart(), warning2.getStart()) && l_2.a(warning1.getEnd(), warning2.getEnd()) && l_2.a(warning1.getText(), warning2.getText());
    }
}
