package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking ThemeDialog.
 */
public interface ThemeDialogInjector {
    void injectFragment(ThemeDialog fragment);
}
