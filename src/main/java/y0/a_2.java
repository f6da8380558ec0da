/*
 * Abstract keyed store backed by an insertion-ordered map that subclasses read through a; the
 * nested a_3 singleton is an always-empty store whose lookup returns null for any key.
 */
package y0;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class a_2 {
    private final Map a = new LinkedHashMap();

    public interface b_2 {
    }

    public abstract Object a(b_2 key);

    public final Map b() {
        return this.a;
    }

    public static final class a_3 extends a_2 {
        public static final a_3 b = new a_3();

        private a_3() {
        }

        @Override
        public Object a(b_2 key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }
}
