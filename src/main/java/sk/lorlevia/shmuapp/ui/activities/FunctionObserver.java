package sk.lorlevia.shmuapp.ui.activities;

import androidx.lifecycle.Observer;

import app.collections.FunctionAdapter;
import app.collections.Intrinsics;

import functions.Function1;

import lang.Function;

/**
 * Adapts a Function1 to an Observer. Every value that is delivered is handed to the wrapped
 * function.
 */
final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        super();

        Intrinsics.f(function, "function");

        this.function = function;
    }


    @Override
    public final Function a() {
        return function;
    }

    @Override
    public final void b(Object object) {
        function.invoke(object);
    }

    /**
     * Equality and hash follow the wrapped function, so two adapters that wrap the same function
     * compare equal.
     */
    @Override
    public final boolean equals(Object object) {
        if (object instanceof Observer && object instanceof FunctionAdapter) {
            return Intrinsics.a(a(), ((FunctionAdapter) object).a());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }

}
