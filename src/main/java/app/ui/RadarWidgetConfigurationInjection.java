/*
 * Sets the fragment's view model factory field, which getViewModelFactory reads and throws on
 * while it is null.
 */
package app.ui;

import app.widget.config.RadarWidgetConfigurationViewModel;

public abstract class RadarWidgetConfigurationInjection {
  public static void injectViewModelFactory(
      RadarWidgetConfigurationFragment target,
      RadarWidgetConfigurationViewModel.AssistedFactory factory) {
    target.radarWidgetConfigurationViewModelFactory = factory;
  }
}
