/*
 * Four availability outcomes, each exposing a fixed int code 0 to 3 through getValue.
 */
package app.core;

public enum AvailabilityStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    NOT_AVAILABLE(2),
    AVAILABLE(3);
    
    private final int value;

    AvailabilityStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
