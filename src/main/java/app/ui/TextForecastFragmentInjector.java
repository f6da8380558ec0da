package app.ui;

public interface TextForecastFragmentInjector {
	/**
	 * Called at most once per fragment instance, from Hilt_TextForecastFragment.injectOnce.
	 */
	void inject(TextForecastFragment fragment);
}
