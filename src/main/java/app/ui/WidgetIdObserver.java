/*
 * Passes each position picked in the shared locality view model to the configuration view model's
 * selectLocation.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class WidgetIdObserver extends Lambda implements Function1 {
    final AladinWidgetSettingsFragment fragment;

    WidgetIdObserver(AladinWidgetSettingsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void accept(Integer it) {
        // A null position is ignored, so selectLocation only ever receives an actual value.
        if (it != null) {
            AladinWidgetSettingsFragment.calbevexViewModelOf(this.fragment).selectLocation(it);
        }

    }

    @Override
    public Object invoke(Object value) {
        this.accept((Integer)value);
        return Unit.INSTANCE;
    }
}
