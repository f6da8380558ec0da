/*
 * Supplies the CreationExtras used when the lazy view model is created, reading the owner from the
 * lazy it shares with the store and factory providers.
 */
package app.dialog;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class CreationExtrasProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    final Function0 $extrasProducer;
    final kotlin.Lazy $owner$delegate;

    public CreationExtrasProvider(Function0 extrasProducer, kotlin.Lazy lazy) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$owner$delegate = lazy;
    }

    @Override
    public final androidx.lifecycle.viewmodel.CreationExtras invoke() {
        Function0 extrasProducer = this.$extrasProducer;
        androidx.lifecycle.viewmodel.CreationExtras extras;
        // BookmarkDialogFragment passes a null producer, so its view model always takes the owner
        // path below.
        if (extrasProducer != null) {
            extras = (androidx.lifecycle.viewmodel.CreationExtras) extrasProducer.invoke();
            // A producer that returns null is treated like no producer at all.
            if (extras != null) {
                return extras;
            }
        }
        // Otherwise the owner's default extras are used if it provides them, else the fixed
        // fallback androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE.
        ViewModelStoreOwner owner = ((androidx.lifecycle.ViewModelStoreOwner) this.$owner$delegate.getValue());
        // Reading the lazy here resolves the owner if nothing has yet, and a Fragment owner
        // implements HasDefaultViewModelProviderFactory, so it supplies its own extras.
        androidx.lifecycle.HasDefaultViewModelProviderFactory factoryOwner = owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) owner : null;
        if (factoryOwner != null) {
            return factoryOwner.getDefaultViewModelCreationExtras();
        }
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }
}
