package app.ui;

public interface PreferenceInjector {
	/**
	 * Called at most once per fragment instance, from HiltDialogFragmentBaseE.injectOnce.
	 */
	void inject(TextForecastFragment fragment);
}
