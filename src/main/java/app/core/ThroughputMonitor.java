/*
 * Polls a byte counter every 50 ms on its own handler thread, turns each increase into a
 * kilobits-per-second rate and appends that rate to the samples of a ThroughputEstimator reached
 * through the listener. From the 30th sample on, and until a result is reported, it examines the
 * newest 30 rates. Local peaks choose a moving-average window size. It then looks for ten
 * consecutive window averages within 15% of the first, with a small summed drift, and reports
 * their mean once. The constructor starts the thread, start primes the counters and schedules the
 * first tick, and stop quits the looper.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.ArrayList;

public final class ThroughputMonitor {

    public final boolean udpFlag;
    public final int packetSize, targetKbps;
    public final ThroughputListener listener;

    /**
     * Counter reading and elapsedRealtime from the previous tick; each tick measures against them
     * and then overwrites them.
     */
    public long lastSampleTime = 0;
    public long lastBytes = 0;

    public final HandlerThread samplerThread;
    public final Handler samplerHandler;
    /**
     * Cleared by stop so that a tick already running does not post itself again.
     */
    public boolean running = false;

    public Runnable sampler = new Runnable() {
        public void run() {
            long currBytes = TrafficCounter.getByteCount(udpFlag, targetKbps, packetSize);
            long currTime = SystemClock.elapsedRealtime();
            // kbps = bytes / 1000 / seconds * 8; for example, 125000 bytes in 0.05 s gives 20000.
            double elapsedSeconds = ((double)(currTime - lastSampleTime)) / 1000.0;
            double bytesDelta = (double)(currBytes - lastBytes);
            // No rate is taken on a zero interval, on a counter that did not grow, or when the
            // previous reading was 0.
            if (elapsedSeconds > 0 && bytesDelta > 0 && lastBytes > 0) {
                double speed = (bytesDelta / 1000.0 / elapsedSeconds) * 8;
                if (listener != null) {
                    if (speed>0) {
                        // The cast needs a ThroughputEstimator.MonitorListener, and any other
                        // listener type throws ClassCastException here. The samples and the
                        // reported flag live on the estimator read from its this$0 field.
                        ThroughputEstimator estimator = ((ThroughputEstimator.MonitorListener) listener).this$0;
                        estimator.samples.add(Double.valueOf(speed));
                        if (!estimator.resultReported && estimator.samples.size() >= 30) {
                            // the 30 newest samples, newest first
                            ArrayList<Double> recent = new ArrayList<>();
                            for (int i = estimator.samples.size() - 1; i >= estimator.samples.size() - 30; i--) {
                                recent.add((Double) estimator.samples.get(i));
                            }

                            // count the local peaks and find the widest gap between them
                            int index = 0;
                            int peakCount = 0;
                            int maxPeakGap = 0;
                            int lastPeak = -1;
                            // Checks indices 1 to 28 only, because each candidate needs a
                            // neighbour on both sides.
                            while (true) {
                                index++;
                                if (index >= recent.size() - 1) {
                                    break;
                                }
                                double value = recent.get(index);
                                double risePrev = value - recent.get(index - 1);
                                double riseNext = value - recent.get(index + 1);
                                // A peak is higher than both neighbours, and at least one rise
                                // must be 5% of its value or more: 100 between 97 and 98 is
                                // skipped, while 100 between 90 and 98 counts.
                                if (!(risePrev <= 0.0) && !(riseNext <= 0.0)) {
                                    if (risePrev / value < 0.05 && riseNext / value < 0.05) {
                                        continue;
                                    }
                                    peakCount++;
                                    // The first peak's gap is its distance from index 0; later
                                    // gaps are the distances between consecutive peaks.
                                    if (lastPeak == -1) {
                                        maxPeakGap = index;
                                        lastPeak = maxPeakGap;
                                        continue;
                                    }
                                    int gap = index - lastPeak;
                                    if (gap > maxPeakGap) {
                                        maxPeakGap = gap;
                                    }
                                    lastPeak = index;
                                }
                            }

                            double windowLength = 10.0;
                            estimate: {
                                if (peakCount != 0) {
                                    // ceil(30 / peaks) is the mean peak spacing: 5 peaks give 6,
                                    // which becomes the window; 2 peaks give 15, which is above
                                    // 10, so the window stays 10.
                                    double ceil = Math.ceil(30.0 / (double) peakCount);
                                    if (ceil < 4.0) {
                                        // Ten or more peaks give a spacing under 4. In that case,
                                        // unless some gap reaches 10, the estimate is skipped for
                                        // this tick; otherwise the window stays 10.
                                        if (maxPeakGap < 10) {
                                            break estimate;
                                        }
                                    } else {
                                        if (!(ceil > 10.0)) {
                                            windowLength = ceil;
                                        }
                                        if (windowLength < 4.0) {
                                            windowLength = 4.0;
                                        }
                                    }
                                }

                                // look for a run of moving averages that stay close to each other
                                int windowSize = (int) windowLength;
                                double baseline = 0.0;
                                double previous = 0.0;
                                double drift = 0.0;
                                double sum = 0.0;
                                int start = 0;
                                int stableCount = 0;
                                double stableSpeed;
                                // The window [start, end) slides by one each pass. The loop ends
                                // with 0 once end reaches 30, so index 29, the oldest sample, is
                                // never averaged.
                                while (true) {
                                    int end = start + windowSize;
                                    if (end >= recent.size()) {
                                        stableSpeed = 0.0;
                                        break;
                                    }
                                    double windowSum = 0.0;
                                    for (int k = start; k < end; k++) {
                                        windowSum = recent.get(k) + windowSum;
                                    }
                                    double average = windowSum / (double) windowSize;
                                    // A zero baseline means no run is open, so this average seeds
                                    // the baseline and counts as the run's first member.
                                    if (baseline == 0.0) {
                                        start++;
                                        baseline = average;
                                        previous = baseline;
                                        sum = previous;
                                        drift = 0.0;
                                        stableCount = 1;
                                        continue;
                                    }
                                    if (previous != 0.0) {
                                        drift += (average - previous) / previous;
                                    }
                                    boolean reset;
                                    // An average within 15% of the baseline extends the run; for
                                    // example, baseline 100 accepts 85 to 115. Anything else
                                    // restarts the run.
                                    if (Math.abs((average - baseline) / baseline) <= 0.15) {
                                        sum += average;
                                        if (++stableCount < 10) {
                                            reset = false;
                                        } else {
                                            // At the tenth average, the run's mean is reported
                                            // only if the summed relative drift is within about
                                            // 5%; otherwise the run restarts.
                                            if (Math.abs(drift) <= 0.049999999999999996) {
                                                stableSpeed = sum / (double) stableCount;
                                                break;
                                            }
                                            reset = true;
                                        }
                                    } else {
                                        reset = true;
                                    }
                                    if (reset) {
                                        baseline = 0.0;
                                        stableCount = 0;
                                        drift = 0.0;
                                        sum = 0.0;
                                    }
                                    start++;
                                    previous = average;
                                }
                                // resultReported is set only when a result listener exists, so
                                // without one the analysis repeats on every later tick.
                                if (stableSpeed > 0.0) {
                                    ThroughputEstimator.ResultListener resultListener = estimator.resultListener;
                                    if (resultListener != null) {
                                        estimator.resultReported = true;
                                        resultListener.onStableThroughput(stableSpeed);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            lastBytes = currBytes;
            lastSampleTime = currTime;

            // The 50 ms self-post sets the nominal sample rate; elapsed time is still measured, so
            // a late tick does not skew the rate.
            if (running && samplerHandler.getLooper().getThread().isAlive() ) {
                samplerHandler.postDelayed(this, 50);
            }
        }
    };

    public interface ThroughputListener {}

    public ThroughputMonitor(boolean udpFlag, int packetSize, int targetKbps, ThroughputListener listener, HandlerThreadFactory threadFactory) {
        this.listener = listener;
        this.udpFlag = udpFlag;
        this.packetSize = packetSize;
        this.targetKbps = targetKbps;
        samplerThread = threadFactory.create("TU_Mon");
        samplerThread.start();
        samplerHandler = new Handler(samplerThread.getLooper());
    }


    public final void start() {
        if (samplerHandler != null) {
            running = true;
            // Priming the base here makes the first tick measure only traffic since start.
            lastBytes = TrafficCounter.getByteCount(udpFlag, targetKbps, packetSize);
            lastSampleTime = SystemClock.elapsedRealtime();
            samplerHandler.postDelayed(sampler, 50);
        }
    }

    public final void stop() {
        // Acts only while the thread is alive. Removing callbacks before quitSafely keeps a
        // pending tick from running.
        if (samplerHandler != null && samplerThread.isAlive()) {
            running = false;
            samplerHandler.removeCallbacks(sampler);
            samplerHandler.getLooper().quitSafely();
        }
    }


}
