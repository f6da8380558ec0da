/*
 * Wraps another no-argument function and casts its result to ViewModelStoreOwner, so a fragment
 * supplier can feed a Lazy owner; a result that is not a store owner throws ClassCastException.
 */
package app.ui;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelOwnerSupplier extends Lambda implements Function0 {
    final Function0 ownerSupplier;

    public ViewModelOwnerSupplier(Function0 ownerSupplier) {
        super(0);
        this.ownerSupplier = ownerSupplier;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) ownerSupplier.invoke();
    }
}
