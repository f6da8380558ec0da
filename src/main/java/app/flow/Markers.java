package app.flow;

import kotlinx.coroutines.internal.Symbol;

// Sentinel values used in place of real flow elements.
public abstract class Markers {
    /**
     * Each marker is a separate object, so it is never mistaken for a real element, null included.
     */
    public static final Symbol nullMarker;
    public static final Symbol uninitializedMarker;
    public static final Symbol doneMarker = new Symbol("DONE");

    static {
        Symbol symbol = new Symbol("NULL");
        nullMarker = symbol;
        uninitializedMarker = new Symbol("UNINITIALIZED");
    }
}
