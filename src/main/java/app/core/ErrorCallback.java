/*
 * Single-method callback that is handed an exception to act on.
 */
package app.core;

public interface ErrorCallback {
    void onError(Exception e);
}
