/*
 * Function0 wrapper that gives ViewModelLazy the activity's default ViewModelProvider.Factory. The
 * factory is read from the activity on each invoke and not stored here.
 */
package sk.lorlevia.shmuapp.ui.activities;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class DefaultFactoryProvider extends Lambda implements Function0 {

    final ComponentActivity activity;


    public DefaultFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
