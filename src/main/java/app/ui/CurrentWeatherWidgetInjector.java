package app.ui;

/**
 * Same role as AladinWidgetSettingsFragmentInjector, for the current-weather configuration fragment.
 */
public
interface CurrentWeatherWidgetInjector {
    void inject(CurrentWeatherWidgetConfigFragment fragment);
}
