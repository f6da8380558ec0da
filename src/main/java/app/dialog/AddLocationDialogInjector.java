package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking AddLocationDialog.
 */
public interface AddLocationDialogInjector {
    void injectFragment(AddLocationDialog fragment);
}
