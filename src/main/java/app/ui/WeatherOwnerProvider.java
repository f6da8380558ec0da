/*
 * Returns the fragment given at construction as the owner whose store holds the weather map view
 * model.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WeatherOwnerProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public WeatherOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
