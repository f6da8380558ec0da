/*
 * Static helper that assigns the assisted view model factory to the fragment's public field, which
 * must happen before the fragment's getter reads it.
 */
package app.ui;

import app.widget.config.WidgetConfigViewModel;

public abstract class CurrentWeatherWidgetFactoryInjector {
    public static void injectFactory(CurrentWeatherWidgetConfigFragment fragment
        , WidgetConfigViewModel.AssistedFactory viewModelFactory) {
        fragment.currentWeatherWidgetConfigurationViewModelFactory = viewModelFactory;
    }
}
