package app.dialog;

import hb.a_2;

/**
 * Returns the same fragment it was built with on every call, with no lookup.
 */
public final class OwnerProvider extends ib.m_2 implements a_2 {
    final androidx.fragment.app.o_2 fragment;

    public OwnerProvider(androidx.fragment.app.o_2 fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final androidx.fragment.app.o_2 invoke() {
        return this.fragment;
    }
}
