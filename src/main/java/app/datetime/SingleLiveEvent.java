package app.datetime;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.h0_2;

import app.log.AppLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent extends g0_2 {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    private static final void dispatchIfPending(SingleLiveEvent event, h0_2 observer, Object value) {
        if (event.pending.compareAndSet(true, false)) {
            observer.b(value);
        }
    }

    @Override
    public void j(androidx.lifecycle.y_2 owner, h0_2 observer) {
        if (this.h()) {
            AppLog.INSTANCE.log("Multiple observers registered but only one will be notified of changes.");
        }

        super.j(owner, (h0_2)(new h0_2() {
            @Override
            public final void b(Object value) {
                dispatchIfPending(SingleLiveEvent.this, observer, value);
            }
        }));
    }

    @Override
    public void n(Object value) {
        this.pending.set(true);
        super.n(value);
    }

    @Override
    public void p(Object value) {
        this.pending.set(true);
        super.p(value);
    }

    public final void clear() {
        this.p((Object)null);
    }
}
