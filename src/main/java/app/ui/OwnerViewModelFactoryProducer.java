/*
 * Works beside OwnerViewModelStoreProducer and OwnerCreationExtrasProducer. In
 * WarningSettingsFragment all three share one Lazy owner, so the store, extras and factory come
 * from the same object, and that object is the fragment itself.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

/**
 * Prefers the owner's default factory. If the owner is not an androidx.lifecycle.HasDefaultViewModelProviderFactory, or its
 * factory is null, it falls back to the receiving fragment's factory.
 */
public final class OwnerViewModelFactoryProducer extends Lambda implements Function0 {
    final Fragment $this_viewModels;
    final Lazy $owner$delegate;

    public OwnerViewModelFactoryProducer(Fragment $receiver, Lazy $owner$delegate) {
        super(0);
        this.$this_viewModels = $receiver;
        this.$owner$delegate = $owner$delegate;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Resolving the owner here also fixes it for the other producers that share this Lazy; a
        // value that is not an owner fails the cast.
        androidx.lifecycle.ViewModelStoreOwner owner = ((androidx.lifecycle.ViewModelStoreOwner) this.$owner$delegate.getValue());
        androidx.lifecycle.HasDefaultViewModelProviderFactory defaultsOwner = owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory)owner : null;
        ViewModelProvider.Factory factory;
        if (defaultsOwner != null) {
            factory = defaultsOwner.getDefaultViewModelProviderFactory();
            if (factory != null) {
                return factory;
            }
        }

        factory = this.$this_viewModels.getDefaultViewModelProviderFactory();
        // A null factory from the fragment fails this check with an exception naming
        // defaultViewModelProviderFactory.
        Intrinsics.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
        return factory;
    }
}
