package app.ui;

import hb.a_2;

import app.collections.m_2;

import ua.h_2;

/**
 * Returns the view-model store of the owner resolved from owner$delegate.
 */
public final class OwnerViewModelStoreProducer extends m_2 implements a_2 {
    final h_2 $owner$delegate;

    public OwnerViewModelStoreProducer(h_2 $owner$delegate) {
        super(0);
        this.$owner$delegate = $owner$delegate;
    }

    @Override
    public final androidx.lifecycle.k1_2 invoke() {
        return androidx.fragment.app.a1_2.a(this.$owner$delegate).getViewModelStore();
    }
}
