/*
 * Writes the given SettingsStore into an AppSettingsFragment's settingsRepository field, replacing
 * any earlier value.
 */
package app.ui;

import app.settings.SettingsStore;

public abstract class CallbackBinder {
    public static void bindCallback(AppSettingsFragment fragment, SettingsStore repository) {
        fragment.settingsRepository = repository;
    }
}
