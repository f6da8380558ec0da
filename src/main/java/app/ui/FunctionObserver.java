/*
 * Wraps a one-argument function so LiveData can call it as an Observer, forwarding each changed
 * value unchanged. Equality and hash follow the wrapped function, so two wrappers of the same
 * function count as the same observer.
 */
package app.ui;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin function to a LiveData Observer.
 *
 * @param <T> type of the observed value
 */
final class FunctionObserver<T> implements Observer<T>, FunctionAdapter {
    private final Function1<T, Unit> function;

    FunctionObserver(Function1<T, Unit> function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(T p1) {
        function.invoke(p1);
    }

    @Override
    public final boolean equals(Object o) {
        // Another Observer that is also a FunctionAdapter compares by its delegate; anything else
        // is unequal.
        if (o instanceof Observer && o instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)o).getFunctionDelegate());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
