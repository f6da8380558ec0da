package app.dialog;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/**
 * Casts the wrapped producer's result to ViewModelStoreOwner, so any other result type throws ClassCastException.
 */
public final class StoreOwnerProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    final Function0 $ownerProducer;

    public StoreOwnerProvider(Function0 ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.$ownerProducer.invoke();
    }
}
