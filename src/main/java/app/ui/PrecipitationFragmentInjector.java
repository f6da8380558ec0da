package app.ui;

public interface PrecipitationFragmentInjector {
	/**
	 * Called at most once per fragment instance, from Hilt_PrecipitationFragment.injectOnce.
	 */
	void inject(PrecipitationFragment fragment);
}
