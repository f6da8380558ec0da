/*
 * Lists three wind states, CALM, REGULAR and CHANGEABE, and builds their entries in a static
 * block.
 */
package app.weather.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WindCondition {
    CALM,
    REGULAR,
    CHANGEABE;

    private static final EnumEntries entries;

    static {
        WindCondition[] $values = new WindCondition[]{CALM, REGULAR, CHANGEABE};
        entries = EnumEntriesKt.enumEntries($values);
    }
}
