/*
 * Supplies the CreationExtras for the location view model as a zero-argument function. A non-null
 * value from the explicit extras provider is returned first. Otherwise the lazily resolved store
 * owner's default extras are used, or empty extras when the owner has none.
 */
package app.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LocationCreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProvider;
    final Lazy owner;

    public LocationCreationExtrasProvider(Function0 extrasProvider, Lazy owner) {
        super(0);
        this.extrasProvider = extrasProvider;
        this.owner = owner;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 provider;
        CreationExtras extras;
        provider = this.extrasProvider;
        // The fragment passes null as this provider, so it skips this branch and uses the owner's
        // defaults.
        if (provider != null) {
            extras = (CreationExtras)provider.invoke();
            if (extras != null) {
                return extras;
            }
        }

        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.owner.getValue());
        HasDefaultViewModelProviderFactory factoryOwner;
        // Reading the lazy may create the owner on first use; an owner without default factory
        // support yields CreationExtras.Empty.
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory)owner;
        } else {
            factoryOwner = null;
        }

        if (factoryOwner != null) {
            extras = factoryOwner.getDefaultViewModelCreationExtras();
        } else {
            extras = CreationExtras.Empty.INSTANCE;
        }

        return extras;
    }
}
