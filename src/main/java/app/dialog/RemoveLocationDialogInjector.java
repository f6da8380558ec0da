package app.dialog;

/**
 * Hilt_RemoveLocationDialog casts c() to this, so a mismatch throws ClassCastException.
 */
public interface RemoveLocationDialogInjector {
    void injectFragment(RemoveLocationDialog fragment);
}
