/*
 * Callback contract for reporting named events: start, stop, cancel, error, and plain or async
 * events with options and an enabled flag.
 */
package app.core;

public interface EventReporter {
    void reportAsync(String event, String message, EventOptions options, boolean enabled);
    void reportCancel(String event, EventParams options);
    void reportError(String event, String message, EventParams options, String errorMessage);
    void reportEvent(String event, String message, EventOptions options, boolean enabled);
    void reportStart(String event, EventParams options);
    void reportStop(String event, EventParams options, EventOptions eventOptions);
}
