/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner, so a producer returning
 * any other type fails here with ClassCastException.
 */
package app.ui;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class StoreOwnerProvider implements Function0<ViewModelStoreOwner> {

    final Function0<?> ownerProvider;

    public StoreOwnerProvider(Function0<?> ownerProvider) {
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) ownerProvider.invoke();
    }
}
