/*
 * Interface with one method that takes a PrecipitationHistoryFragment for injection.
 */
package app.ui;

public interface PrecipitationHistoryFragmentInjector {
  void injectPrecipitationHistoryFragment(PrecipitationHistoryFragment fragment);
}
