/*
 * Declares one method that takes a WebsiteFragment for injection.
 */
package app.ui;

public interface WebsiteFragmentInjector {
	void inject(WebsiteFragment fragment);
}
