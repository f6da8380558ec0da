package app.ui;

public interface PrecipitationFragmentInjector {
	/**
	 * Called at most once per fragment instance, from HiltDialogFragmentBaseB.injectOnce.
	 */
	void inject(PrecipitationFragment fragment);
}
