/*
 * Interface with one method that takes a RadarWidgetConfigurationFragment for injection.
 */
package app.ui;

public interface RadarWidgetConfigurationFragmentInjector {
  void injectRadarWidgetConfigurationFragment(RadarWidgetConfigurationFragment fragment);
}
