/*
 * Static helper that stores the given assisted factory in an AladinWidgetSettingsFragment's
 * calbevexViewModelFactory field.
 */
package app.ui;

import app.widget.config.CalbevexWidgetConfigurationViewModel;

public abstract class FragmentFactoryInjector {
    public static void injectFactory(AladinWidgetSettingsFragment fragment, CalbevexWidgetConfigurationViewModel.AssistedFactory viewModelFactory) {
        fragment.calbevexViewModelFactory = viewModelFactory;
    }
}
