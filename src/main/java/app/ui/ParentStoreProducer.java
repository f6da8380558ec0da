package app.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ParentStoreProducer extends Lambda implements Function0 {
    final Function0 $ownerProducer;

    public ParentStoreProducer(Function0 $ownerProducer) {
        super(0);
        this.$ownerProducer = $ownerProducer;
    }

    @Override
    public final androidx.lifecycle.ViewModelStoreOwner invoke() {
        // The inner producer's result must be a ViewModelStoreOwner, or this cast throws ClassCastException.
        return (androidx.lifecycle.ViewModelStoreOwner)this.$ownerProducer.invoke();
    }
}
