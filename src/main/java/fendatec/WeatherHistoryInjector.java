/*
 * Interface with one inject method that accepts a WeatherHistoryActivity.
 */
package fendatec;

import sk.lorlevia.shmuapp.ui.activities.WeatherHistoryActivity;

public interface WeatherHistoryInjector {
    void inject(WeatherHistoryActivity activity);
}
