package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking ThemeDialog.
 */
public interface FragmentInjectorM {
    void injectFragment(ThemeDialog fragment);
}
