package app.dialog;

/**
 * ComponentFragmentB casts c() to this, so a mismatch throws ClassCastException.
 */
public interface RemoveLocationDialogInjector {
    void injectFragment(RemoveLocationDialog fragment);
}
