/*
 * Declares one method that takes a CurrentWeatherFragment for injection.
 */
package app.ui;

public interface CurrentWeatherFragmentInjector {
	void inject(CurrentWeatherFragment fragment);
}
