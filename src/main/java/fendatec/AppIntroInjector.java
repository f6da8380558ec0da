/*
 * Interface with one inject method that accepts an AppIntroActivity.
 */
package fendatec;

import sk.lorlevia.shmuapp.ui.activities.AppIntroActivity;

public interface AppIntroInjector {
    void inject(AppIntroActivity activity);
}
