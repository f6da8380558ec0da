/*
 * Function0 wrapper that gives ViewModelLazy the activity's ViewModelStore. View models created
 * through it are kept per activity and survive configuration changes.
 */
package sk.lorlevia.shmuapp.ui.activities;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider extends Lambda implements Function0 {

    final ComponentActivity activity;


    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        return activity.getViewModelStore();
    }
}
