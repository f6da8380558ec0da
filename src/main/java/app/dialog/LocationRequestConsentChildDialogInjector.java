package app.dialog;

/**
 * InjectedFragmentFoxtrot casts its component to this type, so the component must implement it.
 */
public interface LocationRequestConsentChildDialogInjector {
    void inject(LocationRequestConsentChildDialog locationRequestConsentChildDialog);
}
