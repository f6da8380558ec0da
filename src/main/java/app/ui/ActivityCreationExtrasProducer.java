package app.ui;

import androidx.fragment.app.o_2;

import hb.a_2;

import app.collections.l_2;
import app.collections.m_2;

/**
 * Uses the given producer's extras when it is non-null and yields non-null. Otherwise it falls
 * back to the activity's default creation extras.
 */
public final class ActivityCreationExtrasProducer extends m_2 implements a_2 {
    final a_2 $extrasProducer;
    final o_2 $this_activityViewModels;

    public ActivityCreationExtrasProducer(a_2 $extrasProducer, o_2 $receiver) {
        super(0);
        this.$extrasProducer = $extrasProducer;
        this.$this_activityViewModels = $receiver;
    }

    @Override
    public final y0.a_2 invoke() {
        a_2 extrasProducer = this.$extrasProducer;
        y0.a_2 extras;
        // WarningSettingsFragment passes null here, so it always gets the activity defaults.
        if (extrasProducer != null) {
            extras = (y0.a_2)extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        extras = this.$this_activityViewModels.requireActivity().getDefaultViewModelCreationExtras();
        l_2.e(extras, "requireActivity().defaultViewModelCreationExtras");
        return extras;
    }
}
