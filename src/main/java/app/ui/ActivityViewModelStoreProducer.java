/*
 * Returns the activity's ViewModelStore on each call, so view models created through it outlive
 * the fragment and are shared with other users of that store.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProducer extends Lambda implements Function0 {
    final Fragment $this_activityViewModels;

    public ActivityViewModelStoreProducer(Fragment $receiver) {
        super(0);
        this.$this_activityViewModels = $receiver;
    }

    @Override
    public final androidx.lifecycle.ViewModelStore invoke() {
        // Throws IllegalStateException through requireActivity when the fragment is not attached.
        androidx.lifecycle.ViewModelStore viewModelStore = this.$this_activityViewModels.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
