/*
 * Forwards each stored settings value, including null, to the fragment's bindSettings, where null
 * means default values are shown.
 */
package app.ui;

import app.model.AladinSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SettingsSourceObserver extends Lambda implements Function1 {
    final AladinWidgetSettingsFragment fragment;

    SettingsSourceObserver(AladinWidgetSettingsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void accept(AladinSettings it) {
        AladinWidgetSettingsFragment.applySettings(this.fragment, it);
    }

    @Override
    public Object invoke(Object value) {
        this.accept((AladinSettings)value);
        return Unit.INSTANCE;
    }
}
