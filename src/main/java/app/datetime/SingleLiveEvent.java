/*
 * LiveData that delivers each set or posted value at most once. Every write raises the pending
 * flag, and each registered observer is wrapped so that delivery first clears that flag. A value
 * that was already consumed is therefore not replayed when an observer becomes active again, as
 * plain LiveData would do. With several observers, only the first wrapper to run gets the value.
 */
package app.datetime;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import logging.AppLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Shared by all observer wrappers of this instance; being atomic, the check-and-clear in
     * dispatchIfPending happens in one step.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    private static final <T> void dispatchIfPending(SingleLiveEvent<T> event, Observer<? super T> observer, T value) {
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (this.hasActiveObservers()) {
            // Registration still goes ahead; the warning only reports that later observers will
            // lose the race for the flag.
            AppLog.warning("Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(T value) {
                dispatchIfPending(SingleLiveEvent.this, observer, value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        this.pending.set(true);
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        this.pending.set(true);
        // The flag is raised at once, but LiveData delivers on the main thread later, and several
        // posts before then collapse into one delivery of the last value.
        super.postValue(value);
    }

    /** Fires the event without a value, for SingleLiveEvent<Unit>. */
    public final void call() {
        this.setValue(null);
    }

    public final void clear() {
        // Posts rather than sets, so it can be called off the main thread; the null is delivered
        // once, like any other value.
        this.postValue((T) null);
    }
}
