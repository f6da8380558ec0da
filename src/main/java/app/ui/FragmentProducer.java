package app.ui;

import androidx.fragment.app.o_2;

import hb.a_2;

import app.collections.m_2;

/**
 * Always returns the same fragment it was given at construction.
 */
public final class FragmentProducer extends m_2 implements a_2 {
    final o_2 $ownerProducer;

    public FragmentProducer(o_2 $ownerProducer) {
        super(0);
        this.$ownerProducer = $ownerProducer;
    }

    @Override
    public final o_2 invoke() {
        return this.$ownerProducer;
    }
}
