/*
 * Immutable pair of a row id and a non-null name, with equality, hashing and a string form based
 * on both values.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TriggerTableRow {
    public final long id;
    public final String name;

    /**
     * A null name throws at construction, so equals and hashCode can rely on name being non-null.
     */
    public TriggerTableRow(long id, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TriggerTableRow)) {
            return false;
        } else {
            TriggerTableRow otherRow = (TriggerTableRow) other;
            if (this.id != otherRow.id) {
                return false;
            } else {
                return Intrinsics.areEqual(this.name, otherRow.name);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the id hash and the name hash with the multiplier 31. Rows that are equal under
        // equals therefore hash alike.
        int result = Long.hashCode(this.id);
        result = result * 31 + this.name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TriggerTableRow(id=");
        builder.append(this.id);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(')');
        return builder.toString();
    }
}
