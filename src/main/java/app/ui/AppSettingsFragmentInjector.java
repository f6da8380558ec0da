package app.ui;

/**
 * HiltPreferenceFragment2 casts the object from c() to this type to inject an AppSettingsFragment.
 */
public interface AppSettingsFragmentInjector {
    void injectFragment(AppSettingsFragment fragment);
}
