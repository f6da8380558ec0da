package app.dialog;

import androidx.lifecycle.l1_2;

import hb.a_2;

public final class CreationExtrasProvider extends ib.m_2 implements a_2 {
    final a_2 $extrasProducer;
    final ua.h_2 $owner$delegate;

    public CreationExtrasProvider(a_2 extrasProducer, ua.h_2 lazy) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$owner$delegate = lazy;
    }

    @Override
    public final y0.a_2 invoke() {
        // An explicit extras producer wins unless it is null or returns null.
        a_2 extrasProducer = this.$extrasProducer;
        y0.a_2 extras;
        if (extrasProducer != null) {
            extras = (y0.a_2) extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // Otherwise the owner's default extras are used if it provides them, else the fixed
        // fallback y0.a_2.a_3.b.
        l1_2 owner = androidx.fragment.app.a1_2.a(this.$owner$delegate);
        androidx.lifecycle.m_2 factoryOwner = owner instanceof androidx.lifecycle.m_2 ? (androidx.lifecycle.m_2) owner : null;
        if (factoryOwner != null) {
            return factoryOwner.getDefaultViewModelCreationExtras();
        }
        return y0.a_2.a_3.b;
    }
}
