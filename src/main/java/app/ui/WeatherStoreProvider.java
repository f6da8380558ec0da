/*
 * Resolves the store owner by invoking the wrapped function and casting its result; the fragment's
 * lazy runs this once.
 */
package app.ui;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WeatherStoreProvider extends Lambda implements Function0 {
    final Function0 owner;

    public WeatherStoreProvider(Function0 owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner)this.owner.invoke();
    }
}
