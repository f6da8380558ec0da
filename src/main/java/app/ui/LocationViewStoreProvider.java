/*
 * Returns the ViewModelStore of the lazily resolved owner, where the location view model is kept
 * and looked up; reading the lazy creates the owner if needed.
 */
package app.ui;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LocationViewStoreProvider extends Lambda implements Function0 {
    final Lazy owner;

    public LocationViewStoreProvider(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
    }
}
