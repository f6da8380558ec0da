/*
 * Wraps an Android CountDownTimer so that the caller gets only one callback, when the time runs
 * out, and per-second ticks are ignored. Construct it, then call start(); cancel() stops the
 * countdown before onFinished fires.
 */
package app.datetime;

import android.os.CountDownTimer;

public final class Countdown {
    private final CountDownTimer timer;

    // duration is passed on as milliseconds
    public Countdown(Countdown.Listener listener, int duration) {
        // The int duration widens to long here, so 5000 gives a five-second countdown.
        CountdownTicker timer = new CountdownTicker(listener, duration);
        this.timer = timer;
    }

    public final void start() {
        this.timer.start();
    }

    public final void cancel() {
        this.timer.cancel();
    }

    public interface Listener {
        void onFinished();
    }

    public static final class CountdownTicker extends CountDownTimer {
        final Countdown.Listener listener;

        CountdownTicker(Countdown.Listener listener, long duration) {
            // Ticks arrive every 1000 ms, but onTick ignores them, so the listener only hears
            // onFinish.
            super(duration, 1000L);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            this.listener.onFinished();
        }
    }
}
