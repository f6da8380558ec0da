/*
 * Takes the stored locality name from the configuration view model and shows it as the summary of
 * the locality preference.
 */
package app.ui;

import androidx.preference.Preference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import sk.lorlevia.shmuapp.R;

final class LocalityNameObserver extends Lambda implements Function1 {
    final AladinWidgetSettingsFragment fragment;

    LocalityNameObserver(AladinWidgetSettingsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void accept(String it) {
        Preference localityPreference = this.fragment.findPreference(this.fragment.getString(R.string.aladin_widget_locality_key));
        // A null name leaves the current summary unchanged, and so does a screen without the
        // locality preference.
        if (it != null && localityPreference != null) {
            localityPreference.setSummary(it);
        }

    }

    @Override
    public Object invoke(Object value) {
        this.accept((String)value);
        return Unit.INSTANCE;
    }
}
