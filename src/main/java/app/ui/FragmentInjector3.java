package app.ui;

/**
 * HiltPreferenceFragment2 casts the object from c() to this type to inject an AppSettingsFragment.
 */
public interface FragmentInjector3 {
    void injectFragment(AppSettingsFragment fragment);
}
