package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking RatingDialog.
 */
public interface FragmentInjectorP {
    void injectFragment(RatingDialog fragment);
}
