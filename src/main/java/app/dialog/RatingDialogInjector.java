package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking RatingDialog.
 */
public interface RatingDialogInjector {
    void injectFragment(RatingDialog fragment);
}
