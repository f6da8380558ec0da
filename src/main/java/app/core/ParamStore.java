/*
 * Holds one raw, initially empty HashMap in a final field, for callers to fill.
 */
package app.core;

import java.util.HashMap;

public final class ParamStore {
    public final HashMap entries;

    public ParamStore() {
        this.entries = new HashMap();
    }
}
