package app.ui;

/**
 * Hilt_AppSettingsFragment casts the object from c() to this type to inject an AppSettingsFragment.
 */
public interface AppSettingsFragmentInjector {
    void injectFragment(AppSettingsFragment fragment);
}
