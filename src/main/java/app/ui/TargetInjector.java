package app.ui;

public interface TargetInjector {
  /**
   * Fills the injected members of the given about fragment.
   */
  void injectTarget(AboutAppFragment fragment);
}
