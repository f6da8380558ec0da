package app.dialog;

/**
 * Hilt_LocationRequestConsentChildDialog casts its component to this type, so the component must implement it.
 */
public interface LocationRequestConsentChildDialogInjector {
    void inject(LocationRequestConsentChildDialog locationRequestConsentChildDialog);
}
