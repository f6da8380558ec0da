/*
 * Declares a single method that receives a WeatherHistoryFragment for injection.
 */
package app.ui;

public interface WeatherHistoryInjector {

    void injectFragment(WeatherHistoryFragment fragment);
}
