/*
 * Three process states, each with a fixed int code from 0 to 2 returned by getValue.
 */
package app.core;

public enum ProcessState {
    UNKNOWN(0),
    BACKGROUND(1),
    FOREGROUND(2);

    private final int value;

    ProcessState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
