package app.ui;

import bd.a_2;

public abstract class CallbackBinder {
    /**
     * Overwrites the fragment's repository field, replacing any earlier value.
     */
    public static void bindCallback(AppSettingsFragment fragment, a_2 repository) {
        fragment.repository = repository;
    }
}
