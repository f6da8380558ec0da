package app.dialog;

import androidx.lifecycle.k1_2;

import hb.a_2;

public final class ViewModelStoreProvider extends ib.m_2 implements a_2 {
    final ua.h_2 $owner$delegate;

    public ViewModelStoreProvider(ua.h_2 lazy) {
        super(0);
        this.$owner$delegate = lazy;
    }

    @Override
    public final k1_2 invoke() {
        // The owner is resolved when the store is requested, not when this provider is built.
        return androidx.fragment.app.a1_2.a(this.$owner$delegate).getViewModelStore();
    }
}
