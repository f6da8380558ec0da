/*
 * Supplies CreationExtras for a view model kept in a lazily resolved owner. A non-null result from
 * the optional producer is returned as is; otherwise the owner's default extras are used.
 * WarningSettingsFragment passes a null producer and shares one Lazy with the store and factory
 * producers, so all three read the same owner.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class OwnerCreationExtrasProducer extends Lambda implements Function0 {
    final Function0 $extrasProducer;
    final Lazy $owner$delegate;

    public OwnerCreationExtrasProducer(Function0 $extrasProducer, Lazy $owner$delegate) {
        super(0);
        this.$extrasProducer = $extrasProducer;
        this.$owner$delegate = $owner$delegate;
    }

    @Override
    public final androidx.lifecycle.viewmodel.CreationExtras invoke() {
        Function0 extrasProducer = this.$extrasProducer;
        androidx.lifecycle.viewmodel.CreationExtras extras;
        if (extrasProducer != null) {
            extras = (androidx.lifecycle.viewmodel.CreationExtras)extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        // getValue resolves the owner on first use and then reuses it; a value that is not a
        // ViewModelStoreOwner fails this cast with ClassCastException.
        androidx.lifecycle.ViewModelStoreOwner owner = ((androidx.lifecycle.ViewModelStoreOwner) this.$owner$delegate.getValue());
        // An owner that is not an androidx.lifecycle.HasDefaultViewModelProviderFactory gets androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE instead of its own
        // defaults.
        androidx.lifecycle.HasDefaultViewModelProviderFactory defaultsOwner = owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory)owner : null;
        if (defaultsOwner != null) {
            extras = defaultsOwner.getDefaultViewModelCreationExtras();
        } else {
            extras = androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
        }

        return extras;
    }
}
