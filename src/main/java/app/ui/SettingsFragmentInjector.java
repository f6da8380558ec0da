package app.ui;

/**
 * Declares injection of a WarningSettingsFragment through injectSettingsFragment.
 */
public interface SettingsFragmentInjector {
    void injectSettingsFragment(WarningSettingsFragment fragment);
}
