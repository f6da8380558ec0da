package app.ui;

import hb.a_2;

import app.collections.m_2;

public final class ParentStoreProducer extends m_2 implements a_2 {
    final a_2 $ownerProducer;

    public ParentStoreProducer(a_2 $ownerProducer) {
        super(0);
        this.$ownerProducer = $ownerProducer;
    }

    @Override
    public final androidx.lifecycle.l1_2 invoke() {
        // The inner producer's result must be an l1_2, or this cast throws ClassCastException.
        return (androidx.lifecycle.l1_2)this.$ownerProducer.invoke();
    }
}
