/*
 * Mutable keyed store: a reads the inherited map, c writes to it, and construction copies all
 * entries of another store.
 */
package y0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class b_2 extends a_2 {
    @Override
    public Object a(a_2.b_2 key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return b().get(key);
    }

    public final void c(a_2.b_2 key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        b().put(key, value);
    }

    public b_2() {
        this(null, 1, null);
    }

    public b_2(a_2 initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        b().putAll(initialExtras.b());
    }

    /**
     * Mask bit 1 swaps in the empty a_3 singleton, so the no-argument constructor starts with no
     * entries.
     */
    public b_2(a_2 initialExtras, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? a_2.a_3.b : initialExtras);
    }
}
