/*
 * Interface with one method that takes an AboutAppFragment for injection.
 */
package app.ui;

public interface AboutAppFragmentInjector {
  void injectTarget(AboutAppFragment fragment);
}
