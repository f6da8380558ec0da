/*
 * Five check outcomes, each with a fixed int code from 0 to 4 returned by getValue.
 */
package app.core;

public enum CheckResult {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    YES(3),
    NO(4);

    private final int value;

    CheckResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
