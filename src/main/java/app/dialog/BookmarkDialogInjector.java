/*
 * BookmarkDialogFragmentBase.injectOnce casts its generated component to this type before
 * injecting.
 */
package app.dialog;

public interface BookmarkDialogInjector {
    void injectBookmarkDialog(BookmarkDialogFragment bookmarkDialogFragment);
}
