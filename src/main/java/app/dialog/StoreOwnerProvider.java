package app.dialog;

import androidx.lifecycle.l1_2;

import hb.a_2;

/**
 * Casts the wrapped producer's result to l1_2, so any other result type throws ClassCastException.
 */
public final class StoreOwnerProvider extends ib.m_2 implements a_2 {
    final a_2 $ownerProducer;

    public StoreOwnerProvider(a_2 ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public final l1_2 invoke() {
        return (l1_2) this.$ownerProducer.invoke();
    }
}
