/*
 * Declares a single method that receives an AladinWidgetSettingsFragment for injection.
 */
package app.ui;

public
interface AladinWidgetSettingsFragmentInjector {
    void inject(AladinWidgetSettingsFragment fragment);
}
