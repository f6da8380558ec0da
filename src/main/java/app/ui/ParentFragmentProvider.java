/*
 * Returns the fragment given at construction on every call, without creating or looking up
 * anything.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class ParentFragmentProvider implements Function0<Fragment> {

    final Fragment fragment;

    public ParentFragmentProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return fragment;
    }
}
