package app.ui;

import hb.a_2;

import app.collections.m_2;

import ua.h_2;

/**
 * Extras come from the given producer if it returns non-null. Otherwise they come from the owner's
 * defaults.
 */
public final class OwnerCreationExtrasProducer extends m_2 implements a_2 {
    final a_2 $extrasProducer;
    final h_2 $owner$delegate;

    public OwnerCreationExtrasProducer(a_2 $extrasProducer, h_2 $owner$delegate) {
        super(0);
        this.$extrasProducer = $extrasProducer;
        this.$owner$delegate = $owner$delegate;
    }

    @Override
    public final y0.a_2 invoke() {
        a_2 extrasProducer = this.$extrasProducer;
        y0.a_2 extras;
        if (extrasProducer != null) {
            extras = (y0.a_2)extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        androidx.lifecycle.l1_2 owner = androidx.fragment.app.a1_2.a(this.$owner$delegate);
        // An owner that is not an androidx.lifecycle.m_2 gets y0.a_2.a_3.b instead of its own
        // defaults.
        androidx.lifecycle.m_2 defaultsOwner = owner instanceof androidx.lifecycle.m_2 ? (androidx.lifecycle.m_2)owner : null;
        if (defaultsOwner != null) {
            extras = defaultsOwner.getDefaultViewModelCreationExtras();
        } else {
            extras = y0.a_2.a_3.b;
        }

        return extras;
    }
}
