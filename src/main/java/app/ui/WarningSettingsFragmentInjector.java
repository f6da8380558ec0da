package app.ui;

/**
 * Declares injection of a WarningSettingsFragment through injectWarningSettingsFragment.
 */
public interface WarningSettingsFragmentInjector {
    void injectWarningSettingsFragment(WarningSettingsFragment fragment);
}
