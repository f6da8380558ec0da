package app.dialog;

import androidx.lifecycle.l1_2;

import hb.a_2;

/**
 * Chooses the factory that creates the view model.
 */
public final class ViewModelFactoryProvider extends ib.m_2 implements a_2 {
    final androidx.fragment.app.o_2 fragment;
    final ua.h_2 $owner$delegate;

    public ViewModelFactoryProvider(androidx.fragment.app.o_2 fragment, ua.h_2 lazy) {
        super(0);
        this.fragment = fragment;
        this.$owner$delegate = lazy;
    }

    @Override
    public final androidx.lifecycle.h1_2.b_2 invoke() {
        l1_2 owner = androidx.fragment.app.a1_2.a(this.$owner$delegate);
        androidx.lifecycle.m_2 factoryOwner = owner instanceof androidx.lifecycle.m_2 ? (androidx.lifecycle.m_2) owner : null;
        // Prefers the owner's default factory. It falls back to the fragment's own default when
        // the owner provides none. When the owner is the fragment itself, both paths reach the
        // same overridden method.
        androidx.lifecycle.h1_2.b_2 defaultViewModelProviderFactory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
        if (defaultViewModelProviderFactory == null) {
            androidx.lifecycle.h1_2.b_2 defaultViewModelProviderFactory2 = this.fragment.getDefaultViewModelProviderFactory();
            ib.l_2.e(defaultViewModelProviderFactory2, "defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory2;
        }
        return defaultViewModelProviderFactory;
    }
}
