package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking LocationRequestConsentDialog.
 */
public interface FragmentInjectorL {
    void injectFragment(LocationRequestConsentDialog fragment);
}
