package app.ui;

public interface TextForecastFragmentInjector {
	/**
	 * Called at most once per fragment instance, from HiltDialogFragmentBaseE.injectOnce.
	 */
	void inject(TextForecastFragment fragment);
}
