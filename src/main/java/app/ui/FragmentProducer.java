/*
 * Returns the fragment given at construction on every call; WarningSettingsFragment wraps it in
 * ParentStoreProducer so that fragment becomes its own view model owner.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentProducer extends Lambda implements Function0 {
    final Fragment $ownerProducer;

    public FragmentProducer(Fragment $ownerProducer) {
        super(0);
        this.$ownerProducer = $ownerProducer;
    }

    @Override
    public final Fragment invoke() {
        return this.$ownerProducer;
    }
}
