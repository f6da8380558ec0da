/*
 * Gives a locale's country and language codes only when each is exactly two ASCII letters.
 * Language codes equal to those of Locale("iw"), Locale("in") and Locale("ji") are first replaced
 * by those of Locale("he"), Locale("id") and Locale("yi").
 */
package app.core

import java.util.Locale

class LocaleInfo(private val locale: Locale) {
    fun String.isAlphaUpper(): Boolean {
        // Checks the UTF-8 bytes of the root-uppercased string against 65..90 (A–Z), so "us"
        // becomes "US" and passes, while any non-ASCII letter yields bytes outside that range and
        // fails.
        this.uppercase(Locale.ROOT).toByteArray().forEach { byte ->
            if (byte < 65 || byte > 90) {
                return false
            }
        }

        return true
    }

    fun getCountryCode(): String? = locale.country.takeIf { it.toByteArray().size == 2 && it.isAlphaUpper() }

    fun getLanguageCode(): String? {
        val language = when (locale.language) {
            Locale("iw").language -> Locale("he").language
            Locale("in").language -> Locale("id").language
            Locale("ji").language -> Locale("yi").language
            else -> locale.language
        }

        return language.takeIf { it.toByteArray().size == 2 && it.isAlphaUpper() }
    }
}
