package sk.lorlevia.shmuapp.model

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import sk.lorlevia.shmuapp.R

/**
 * The app's theme mode, stored in the preferences under its name. Also reached as
 * `theme.ThemeMode`.
 */
enum class AppThemeMode(val nightMode: Int, val labelRes: Int) {
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.theme_mode_light),
    DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.theme_mode_dark),
    SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.theme_mode_system),
    BATTERY_SAVER(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, R.string.theme_mode_battery_saver);

    companion object {
        /** Follows the system where it has a dark theme (Android 10+), else the battery saver. */
        fun default(): AppThemeMode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) SYSTEM else BATTERY_SAVER

        /** The modes offered to choose from. */
        fun modes(): List<AppThemeMode> = listOf(LIGHT, DARK, default())

        fun fromName(name: String): AppThemeMode? = entries.firstOrNull { it.name == name }
    }
}
