package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking AddLocationDialog.
 */
public interface FragmentInjectorD {
    void injectFragment(AddLocationDialog fragment);
}
