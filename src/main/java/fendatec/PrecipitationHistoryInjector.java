/*
 * Interface with one inject method that accepts a PrecipitationHistoryActivity.
 */
package fendatec;

import sk.lorlevia.shmuapp.ui.activities.PrecipitationHistoryActivity;

public interface PrecipitationHistoryInjector {
    void inject(PrecipitationHistoryActivity activity);
}
