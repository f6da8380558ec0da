package app.datetime;

import androidx.lifecycle.h0_2;

public final class IntLiveEvent extends SingleLiveEvent {
    private static final void dispatchValue(IntObserver observer, int value) {
        observer.onValue(value);
    }

    public final void observeInt(androidx.lifecycle.y_2 owner, IntObserver observer) {

        super.j(owner, (h0_2)(new h0_2() {
            @Override
            public final void b(Object value) {
                dispatchValue(observer, (Integer) value);
            }
        }));
    }
    public interface IntObserver {
        void onValue(int value);
    }
}
