/*
 * Single-delivery event for Integer values whose observers receive a primitive int. observeInt
 * wraps the IntObserver in a LiveData Observer and registers it through SingleLiveEvent.observe,
 * so the one-shot delivery rules apply to it too.
 */
package app.datetime;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public final class IntLiveEvent extends SingleLiveEvent<Integer> {
    private static final void dispatchValue(IntObserver observer, int value) {
        observer.onValue(value);
    }

    public final void observeInt(LifecycleOwner owner, IntObserver observer) {

        super.observe(owner, (new Observer<Integer>() {
            @Override
            public final void onChanged(Integer value) {
                // The Integer is unboxed to int when passed here.
                dispatchValue(observer, value);
            }
        }));
    }
    public interface IntObserver {
        void onValue(int value);
    }
}
