/*
 * Wraps a function object so it can be passed to LiveData.observe: b forwards each value to the
 * function, and a returns the function.
 */
package app.ui;

import androidx.lifecycle.h0_2;

import hb.l_2;

import app.collections.h_2;

import ua.c_2;

final class FunctionObserver implements h0_2, h_2 {
    private final l_2 function;

    FunctionObserver(l_2 function) {
        ib.l_2.f(function, "function");
        this.function = function;
    }

    @Override
    public final c_2 a() {
        return this.function;
    }

    @Override
    public final void b(Object p0) {
        this.function.invoke(p0);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality compares only the wrapped functions through ib.l_2.a, and the hash also comes
        // from the wrapped function.
        if (other instanceof h0_2 && other instanceof h_2) {
            return ib.l_2.a(this.a(), ((h_2)other).a());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.a().hashCode();
    }
}
