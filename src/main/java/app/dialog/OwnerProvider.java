/*
 * Returns the fragment given at construction each time it is invoked, and BookmarkDialogFragment
 * passes itself to serve as the view model owner.
 */
package app.dialog;

import kotlin.jvm.functions.Function0;

public final class OwnerProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    final androidx.fragment.app.Fragment fragment;

    public OwnerProvider(androidx.fragment.app.Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final androidx.fragment.app.Fragment invoke() {
        return this.fragment;
    }
}
