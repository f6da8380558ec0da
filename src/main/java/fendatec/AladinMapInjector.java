/*
 * Interface with one inject method that accepts an AladinMapActivity.
 */
package fendatec;

import sk.lorlevia.shmuapp.ui.activities.AladinMapActivity;

public interface AladinMapInjector {
    void inject(AladinMapActivity activity);
}
