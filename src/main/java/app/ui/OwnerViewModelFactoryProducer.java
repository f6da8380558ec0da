package app.ui;

import androidx.fragment.app.o_2;
import androidx.lifecycle.h1_2;

import hb.a_2;

import app.collections.l_2;
import app.collections.m_2;

import ua.h_2;

/**
 * Prefers the owner's default factory. If the owner is not an androidx.lifecycle.m_2, or its
 * factory is null, it falls back to the receiving fragment's factory.
 */
public final class OwnerViewModelFactoryProducer extends m_2 implements a_2 {
    final o_2 $this_viewModels;
    final h_2 $owner$delegate;

    public OwnerViewModelFactoryProducer(o_2 $receiver, h_2 $owner$delegate) {
        super(0);
        this.$this_viewModels = $receiver;
        this.$owner$delegate = $owner$delegate;
    }

    @Override
    public final h1_2.b_2 invoke() {
        androidx.lifecycle.l1_2 owner = androidx.fragment.app.a1_2.a(this.$owner$delegate);
        androidx.lifecycle.m_2 defaultsOwner = owner instanceof androidx.lifecycle.m_2 ? (androidx.lifecycle.m_2)owner : null;
        h1_2.b_2 factory;
        if (defaultsOwner != null) {
            factory = defaultsOwner.getDefaultViewModelProviderFactory();
            if (factory != null) {
                return factory;
            }
        }

        // Reached only when the owner gave no factory.
        factory = this.$this_viewModels.getDefaultViewModelProviderFactory();
        l_2.e(factory, "defaultViewModelProviderFactory");
        return factory;
    }
}
