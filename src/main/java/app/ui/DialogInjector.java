package app.ui;

public interface DialogInjector {
	/**
	 * Called at most once per fragment instance, from HiltDialogFragmentBaseB.injectOnce.
	 */
	void inject(PrecipitationFragment fragment);
}
