package app.ui;

/**
 * Implemented by the generated component to set the fragment's injected members.
 */
public
interface FragmentInjector {
    void inject(AladinWidgetSettingsFragment fragment);
}
