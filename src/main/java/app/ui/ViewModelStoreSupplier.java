/*
 * Supplies a ViewModelStore by resolving the lazily held owner and asking it for its store; the
 * Lazy computes the owner once and returns the same owner on later calls.
 */
package app.ui;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {
    final Lazy owner;

    public ViewModelStoreSupplier(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
    }
}
