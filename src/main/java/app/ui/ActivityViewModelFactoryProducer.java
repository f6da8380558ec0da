/*
 * Supplies the factory for activity-kept view models by returning the activity's default
 * ViewModelProvider.Factory on each call.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelFactoryProducer extends Lambda implements Function0 {
    final Fragment $this_activityViewModels;

    public ActivityViewModelFactoryProducer(Fragment $receiver) {
        super(0);
        this.$this_activityViewModels = $receiver;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // requireActivity throws while the fragment is detached, and a null factory fails the
        // following check with an exception naming the expression.
        ViewModelProvider.Factory factory = this.$this_activityViewModels.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }
}
