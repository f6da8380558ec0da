package app.settings

import app.configuration.PreferenceStore

/**
 * The user's settings, kept in the preference store. AppModule provides it as a singleton; no
 * screen reads it yet.
 */
class SettingsStore(val preferenceStore: PreferenceStore)
