/*
 * Enumerates Wi-Fi standard results, each carrying the integer code passed to its constructor,
 * which getValue returns. fromValue turns a raw code into a constant through its own switch.
 */
package app.core;

public enum WifiStandard {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    LEGACY(3),
    _11N(4),
    _11AC(5),
    _11AX(6),
    _11AD(7);

    /**
     * Fixed per constant from the constructor argument, for example 6 for _11AX.
     */
    private final int value;

    WifiStandard(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    // Maps a raw Wi-Fi standard code; codes without a mapping give ERROR
    public static WifiStandard fromValue(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return LEGACY;
            case 4:
                return _11N;
            case 5:
                return _11AC;
            case 6:
                return _11AX;
            case 7:
                return _11AD;
            default:
                return ERROR;
        }
    }
}
