package app.ui;

import androidx.fragment.app.o_2;

import hb.a_2;

import app.collections.l_2;
import app.collections.m_2;

/**
 * Supplies the hosting activity's view-model store, so view models resolved through it are shared
 * by that activity. requireActivity throws if the fragment is unattached.
 */
public final class ActivityViewModelStoreProducer extends m_2 implements a_2 {
    final o_2 $this_activityViewModels;

    public ActivityViewModelStoreProducer(o_2 $receiver) {
        super(0);
        this.$this_activityViewModels = $receiver;
    }

    @Override
    public final androidx.lifecycle.k1_2 invoke() {
        androidx.lifecycle.k1_2 viewModelStore = this.$this_activityViewModels.requireActivity().getViewModelStore();
        l_2.e(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
