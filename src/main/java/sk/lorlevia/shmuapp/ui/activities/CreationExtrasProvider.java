/*
 * Supplies CreationExtras to ViewModelLazy. An explicit producer wins when one is present and
 * returns non-null; otherwise the activity's default extras are used.
 */
package sk.lorlevia.shmuapp.ui.activities;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

public final class CreationExtrasProvider extends Lambda implements Function0 {

    final Function0 extrasProducer;
    final ComponentActivity activity;


    public CreationExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 producer = extrasProducer;
        CreationExtras extras;

        // Both activities in this package pass a null producer, so for them invoke always falls
        // through to getDefaultViewModelCreationExtras.
        if (producer != null) {
            extras = (CreationExtras) producer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        extras = activity.getDefaultViewModelCreationExtras();

        return extras;
    }
}
