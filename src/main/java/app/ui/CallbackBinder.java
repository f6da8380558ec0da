package app.ui;

import app.data.SettingsRepository;

public abstract class CallbackBinder {
    /**
     * Overwrites the fragment's repository field, replacing any earlier value.
     */
    public static void bindCallback(AppSettingsFragment fragment, SettingsRepository repository) {
        fragment.settingsRepository = repository;
    }
}
