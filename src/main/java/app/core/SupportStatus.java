/*
 * Four support outcomes, each with a fixed int code from 0 to 3 returned by getValue.
 */
package app.core;

public enum SupportStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    UNSUPPORTED(2),
    SUPPORTED(3);

    private final int value;

    SupportStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
