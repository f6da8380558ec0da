/*
 * Adapts a Kotlin Function1 into a LiveData Observer that passes each emitted value straight to
 * the function.
 */
package sk.lorlevia.shmuapp.ui.activities;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.Function;

final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        super();

        Intrinsics.checkNotNullParameter(function, "function");

        this.function = function;
    }


    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object object) {
        function.invoke(object);
    }

    /**
     * Equality follows the wrapped function. Two FunctionObserver instances, or any Observer that
     * is also a FunctionAdapter, around the same function compare equal. hashCode uses the same
     * delegate, so equal observers also hash alike.
     */
    @Override
    public final boolean equals(Object object) {
        if (object instanceof Observer && object instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) object).getFunctionDelegate());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

}
