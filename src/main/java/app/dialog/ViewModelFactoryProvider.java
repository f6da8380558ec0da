/*
 * Chooses the factory for a view model lazy: the store owner's default factory when the owner
 * offers one, else the given fragment's default factory.
 */
package app.dialog;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class ViewModelFactoryProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    final androidx.fragment.app.Fragment fragment;
    final kotlin.Lazy $owner$delegate;

    public ViewModelFactoryProvider(androidx.fragment.app.Fragment fragment, kotlin.Lazy lazy) {
        super(0);
        this.fragment = fragment;
        this.$owner$delegate = lazy;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory invoke() {
        // Resolves the owner lazy it shares with the store and extras providers.
        ViewModelStoreOwner owner = ((androidx.lifecycle.ViewModelStoreOwner) this.$owner$delegate.getValue());
        androidx.lifecycle.HasDefaultViewModelProviderFactory factoryOwner = owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) owner : null;
        androidx.lifecycle.ViewModelProvider.Factory defaultViewModelProviderFactory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
        // The fragment fallback is used when the owner does not implement
        // HasDefaultViewModelProviderFactory or returns null. For BookmarkDialogFragment the owner
        // and the fragment are the same object, so both paths reach its
        // getDefaultViewModelProviderFactory override.
        if (defaultViewModelProviderFactory == null) {
            androidx.lifecycle.ViewModelProvider.Factory defaultViewModelProviderFactory2 = this.fragment.getDefaultViewModelProviderFactory();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory2, "defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory2;
        }
        return defaultViewModelProviderFactory;
    }
}
