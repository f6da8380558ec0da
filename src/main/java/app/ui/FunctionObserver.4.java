/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each changed value to the
 * function and dropping its Unit result.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Wraps a function into an observer.
 *
 * @param <T> type of the observed value
 */
final class FunctionObserver<T> implements Observer<T>, FunctionAdapter {

    private final Function1<T, Unit> function;

    FunctionObserver(Function1<T, Unit> function) {
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(T event) {
        function.invoke(event);
    }

    /**
     * Equality and hash follow the wrapped function, so any Observer that is also a
     * FunctionAdapter around an equal delegate compares equal to this one.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof Observer && other instanceof FunctionAdapter
                ? Objects.equals(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
