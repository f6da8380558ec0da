package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking LocationRequestConsentDialog.
 */
public interface LocationRequestConsentDialogInjector {
    void injectFragment(LocationRequestConsentDialog fragment);
}
