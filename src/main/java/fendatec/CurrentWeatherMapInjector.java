/*
 * Interface with one inject method that accepts a CurrentWeatherMapActivity.
 */
package fendatec;

import sk.lorlevia.shmuapp.ui.activities.CurrentWeatherMapActivity;

public interface CurrentWeatherMapInjector {
    void inject(CurrentWeatherMapActivity activity);
}
