package app.weather.model;

import bb.a_2;
import bb.b_2;

/**
 * parseWindState returns null, not one of these constants, for null or unrecognised input.
 */
public enum WindCondition {
    CALM,
    REGULAR,
    CHANGEABE;

    private static final a_2 entries;

    static {
        WindCondition[] $values = new WindCondition[]{CALM, REGULAR, CHANGEABE};
        entries = b_2.a($values);
    }
}
