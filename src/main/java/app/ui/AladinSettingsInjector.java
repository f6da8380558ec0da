/*
 * Declares the single method through which an AladinSettingsFragment receives its injected
 * dependencies.
 */
package app.ui;

public interface AladinSettingsInjector {

    void inject(AladinSettingsFragment fragment);
}
