/*
 * Interface with one inject method that accepts a MainActivity.
 */
package fendatec;

import sk.lorlevia.shmuapp.ui.activities.MainActivity;

public interface MainInjector {
    void inject(MainActivity activity);
}
