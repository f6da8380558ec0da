package app.settings

import app.configuration.PreferenceStore

/**
 * The user's settings, kept in the preference store. AppModule provides it as a singleton; the app
 * settings screen gets it (the screen names it as its settings repository).
 */
class SettingsStore(val preferenceStore: PreferenceStore)
