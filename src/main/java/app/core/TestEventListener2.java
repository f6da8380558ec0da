/*
 * Declares callbacks that report a video test's lifecycle, progress, results and errors.
 */
package app.core;

public interface TestEventListener2 {
    void onError(Exception exc);

    void onFinish();

    void onPause();

    void onProgress(VideoTestData videoTestData);

    void onResult(VideoTestData videoTestData);

    void onResume();

    void onStart();

    void onStop();
}
