package app.ui;

/**
 * Callback that receives the selected CurrentWeatherMapFragment.
 */
public interface CurrentWeatherMapFragmentInjector {
    void injectCurrentWeatherMapFragment(CurrentWeatherMapFragment fragment);
}
