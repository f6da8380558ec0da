package app.settings

import app.configuration.PreferenceStore

/**
 * The cache-related settings, kept in the preference store. AppModule provides it as a singleton;
 * no screen reads it yet.
 */
class CacheStore(val preferenceStore: PreferenceStore)
