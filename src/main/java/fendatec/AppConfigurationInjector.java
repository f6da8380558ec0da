/*
 * Interface with one inject method that accepts an AppConfigurationActivity.
 */
package fendatec;

import sk.lorlevia.shmuapp.ui.activities.AppConfigurationActivity;

public interface AppConfigurationInjector {
    void inject(AppConfigurationActivity activity);
}
