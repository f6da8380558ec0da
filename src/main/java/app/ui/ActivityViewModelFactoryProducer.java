package app.ui;

import androidx.fragment.app.o_2;
import androidx.lifecycle.h1_2;

import hb.a_2;

import app.collections.l_2;
import app.collections.m_2;

/**
 * Returns the hosting activity's default view-model factory. requireActivity throws if the
 * fragment is unattached.
 */
public final class ActivityViewModelFactoryProducer extends m_2 implements a_2 {
    final o_2 $this_activityViewModels;

    public ActivityViewModelFactoryProducer(o_2 $receiver) {
        super(0);
        this.$this_activityViewModels = $receiver;
    }

    @Override
    public final h1_2.b_2 invoke() {
        h1_2.b_2 factory = this.$this_activityViewModels.requireActivity().getDefaultViewModelProviderFactory();
        l_2.e(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }
}
