/*
 * Tracks one playback test: it records timed events, resolves the video URL's host on the
 * executor, and hands snapshots of load and play durations to a listener. A one-second timer on
 * timerHandler runs onTimerTick, which either reports progress and reposts itself, or calls
 * onTimedOut once timeoutMillis has passed since lastUpdateMillis. The time fields use -1 for "not
 * set", and createSnapshot fills any unset duration from SystemClock.elapsedRealtime. hostResult
 * is written on the executor thread and read by whichever thread takes a snapshot.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.Executor;

import app.video.VideoPlatform;

public abstract class BasePlaybackTracker {
  public final DateTimeRepository dateTimeRepository;
  public final EventRecorder eventRecorder;
  public final Handler timerHandler;
  public final IpHostDetector ipHostDetector;
  public final Executor executor;
  /**
   * A single instance, so each tick reposts the same Runnable.
   */
  public final Runnable timerRunnable = () -> onTimerTick(BasePlaybackTracker.this);

  public TestEventListener listener;
  public VideoResource videoResource;

  /**
   * -1 means "not set"; the point-in-time fields are compared against SystemClock.elapsedRealtime.
   */
  public long startElapsedMillis = -1;
  public long timeoutMillis = -1;
  public long loadDurationMillis = -1;
  public long playDurationMillis = -1;
  public long pausedAtMillis = -1;
  public long lastUpdateMillis = -1;
  /**
   * Volatile because resolveHost writes it on an executor thread while createSnapshot reads it
   * elsewhere.
   */
  public volatile IpHostDetector.IpHostResult hostResult;

  public BasePlaybackTracker(
      DateTimeRepository dateTimeRepository,
      EventRecorder eventRecorder,
      Handler timerHandler,
      IpHostDetector ipHostDetector,
      Executor executor) {
    this.dateTimeRepository = dateTimeRepository;
    this.eventRecorder = eventRecorder;
    this.ipHostDetector = ipHostDetector;
    this.timerHandler = timerHandler;
    this.executor = executor;
  }

  public abstract void onTimedOut();

  public static final void onTimerTick(BasePlaybackTracker tracker) {
    long elapsedMillis = SystemClock.elapsedRealtime();
    // Example: lastUpdateMillis 10000 and timeoutMillis 5000 time out at 15000 or later, while at
    // 14999 the tracker reports progress and ticks again 1000 ms later. If both are still -1 the
    // check is always true.
    if (elapsedMillis >= tracker.lastUpdateMillis + tracker.timeoutMillis) {
      Logger.trace("VideoPlayerSource", "Player timer stopped");
      // Returning without reposting is what ends the timer.
      tracker.onTimedOut();
      return;
    }
    tracker.notifyProgress();
    tracker.timerHandler.postDelayed(tracker.timerRunnable, 1000L);
  }

  public final VideoTestData createSnapshot() {
    long currentTimeMillis = System.currentTimeMillis();
    // Load duration is fixed by the first snapshot that finds it unset and reused afterwards; e.g.
    // a start of 2000 and a current time of 2600 give 600.
    if (loadDurationMillis == -1) {
      loadDurationMillis = SystemClock.elapsedRealtime() - startElapsedMillis;
    }
    long loadDuration = loadDurationMillis;
    // Play duration is measured from pausedAtMillis and, like load duration, is frozen on first
    // computation.
    if (playDurationMillis == -1) {
      playDurationMillis = SystemClock.elapsedRealtime() - pausedAtMillis;
    }
    long playDuration = playDurationMillis;
    String eventsJson = eventRecorder.toJson();
    IpHostDetector.IpHostResult result = hostResult;
    // A missing result or field becomes an empty string, so the snapshot never carries a null host
    // or ip.
    String host = result == null || result.host == null ? "" : result.host;
    String ip = result == null || result.ip == null ? "" : result.ip;
    VideoResource resource = videoResource;
    VideoPlatform platform = resource != null ? resource.platform : null;
    if (platform == null) {
      // A missing resource or platform is reported as VideoPlatform.UNKNOWN.
      platform = VideoPlatform.UNKNOWN;
    }
    // Unlike the two durations, this is recomputed for every snapshot.
    long elapsedSinceStart = SystemClock.elapsedRealtime() - startElapsedMillis;
    return new VideoTestData(
        currentTimeMillis,
        loadDuration,
        playDuration,
        eventsJson,
        host,
        ip,
        platform,
        elapsedSinceStart
    );
  }

  public final void resolveHostAsync() {
    String host;
    VideoResource resource = videoResource;
    // A null resource or URL only reports an error to the listener; hostResult keeps its previous
    // value.
    if (resource == null || (host = resource.url) == null) {
      TestEventListener listener = this.listener;
      if (listener != null) {
        listener.onError(new IllegalStateException("Video resource is null"));
      }
      return;
    }
    // Snapshots taken before the lookup finishes show an empty host and ip.
    executor.execute(() -> BasePlaybackTracker.resolveHost(this, host));
  }

  public static final void resolveHost(BasePlaybackTracker tracker, String host) {
    tracker.hostResult = tracker.ipHostDetector.detect(host);
  }

  public final void notifyProgress() {
    // A snapshot is built even with no listener, which still freezes any unset durations.
    VideoTestData snapshot = createSnapshot();
    TestEventListener listener = this.listener;
    if (listener != null) {
      listener.onResult(snapshot);
    }
  }

  // The given extras are ignored; an empty array is always logged and recorded.
  public static void addEvent(BasePlaybackTracker tracker, String eventName, PlayerEvent.EventExtra[] extras, int flags, Object obj) {
    PlayerEvent.EventExtra[] emptyExtras = new PlayerEvent.EventExtra[0];
    Logger.trace("VideoPlayerSource",
        "Add event: eventName = [" + eventName + "], extras = [" + emptyExtras + ']'
    );
    // An empty name is logged but not recorded; a null name throws NullPointerException here.
    if (eventName.length() == 0) {
      return;
    }
    // Event times are offsets from startElapsedMillis, not wall-clock times.
    long elapsed = SystemClock.elapsedRealtime() - tracker.startElapsedMillis;
    tracker.eventRecorder.record(eventName, emptyExtras, elapsed);
  }

  public final void interruptPlayback() {
    // The event is recorded before onStop and before the final snapshot reads the recorder.
    addEvent(this, "INTENTIONAL_INTERRUPT", null, 2, null);
    TestEventListener listener = this.listener;
    if (listener != null) {
      listener.onStop();
    }
    notifyProgress();
  }

  public final void finishPlayback() {
    addEvent(this, "VIDEO_FINISHED", null, 2, null);
    // Two snapshots result: this one goes to onProgress, and notifyProgress builds another for
    // onResult. Their durations match, but the timestamp and the elapsed time since start may
    // differ.
    VideoTestData snapshot = createSnapshot();
    TestEventListener listener = this.listener;
    if (listener != null) {
      listener.onProgress(snapshot);
    }
    notifyProgress();
  }
}
