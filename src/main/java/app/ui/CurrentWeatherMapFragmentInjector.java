package app.ui;

/**
 * Injection entry point that takes a CurrentWeatherMapFragment.
 */
public interface CurrentWeatherMapFragmentInjector {
    void injectCurrentWeatherMapFragment(CurrentWeatherMapFragment fragment);
}
