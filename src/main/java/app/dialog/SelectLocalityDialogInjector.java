package app.dialog;

/**
 * Hilt_SelectLocalityDialog casts its component to this type, so the component must implement it.
 */
public interface SelectLocalityDialogInjector {
    void injectFragment(SelectLocalityDialog fragment);
}
