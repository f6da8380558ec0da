/*
 * Returns the ViewModelStore of the owner held by the Lazy, resolving the owner on the first call;
 * a value that is not a ViewModelStoreOwner throws ClassCastException.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class OwnerViewModelStoreProducer extends Lambda implements Function0 {
    final Lazy $owner$delegate;

    public OwnerViewModelStoreProducer(Lazy $owner$delegate) {
        super(0);
        this.$owner$delegate = $owner$delegate;
    }

    @Override
    public final androidx.lifecycle.ViewModelStore invoke() {
        return ((androidx.lifecycle.ViewModelStoreOwner) this.$owner$delegate.getValue()).getViewModelStore();
    }
}
