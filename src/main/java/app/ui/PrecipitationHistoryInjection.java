/*
 * Sets the fragment's view model factory field, which getViewModelFactory reads and throws on
 * while it is null.
 */
package app.ui;

import app.widget.config.PrecipitationHistoryViewModel;

public abstract class PrecipitationHistoryInjection {
  public static void injectViewModelFactory(
      PrecipitationHistoryFragment target,
      PrecipitationHistoryViewModel.AssistedFactory factory) {
    target.precipitationHistoryViewModelFactory = factory;
  }
}
