/*
 * Resolves the shared Lazy owner and returns its ViewModelStore, which decides where the created
 * ViewModel is kept and how long it lives.
 */
package app.ui;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider implements Function0<ViewModelStore> {

    final Lazy<ViewModelStoreOwner> owner;

    public ViewModelStoreProvider(Lazy<ViewModelStoreOwner> owner) {
        this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
        return owner.getValue().getViewModelStore();
    }
}
