/*
 * Groups stateless Android helpers used across the app: soft-keyboard control, date and number
 * formatting and parsing, theme color lookup, runtime permission prompts with Snackbar rationales,
 * dark-mode theming, traffic counters and device info text. The relative date formatters call
 * DateUtils predicates in a fixed order and fall back to the private weekday and full-date
 * formatters. createThemedContext combines ResourceUnwrapper and ResourcesContextWrapper before
 * applying an AppCompat theme. Every formatter builds a fresh SimpleDateFormat per call, so no
 * formatter instance is shared between threads.
 */
package app.datetime

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.net.TrafficStats
import android.os.Build
import android.os.PowerManager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import android.annotation.TargetApi
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import app.datetime.DateUtils.isInNextDays
import app.datetime.DateUtils.isToday
import app.datetime.DateUtils.isYesterday
import app.datetime.DateUtils.isTomorrow
import com.google.android.material.snackbar.Snackbar
import sk.lorlevia.shmuapp.R
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import kotlin.math.log10
import kotlin.math.pow

object AppUtils {

    /**
     * Does nothing when context is null; the view only supplies the window token that the input
     * method hides itself from.
     */
    fun hideKeyboard(context: Context?, view: View) {
        if (context == null) return
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(context: Context?, view: View) {
        if (context == null) return
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, 0)
    }

    /**
     * Returns false below API 23, where the battery optimization exemption does not exist; from
     * API 23 it returns true while the package is not on the exemption list.
     */
    fun isBatteryOptimizationEnabled(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .isIgnoringBatteryOptimizations(context.packageName).not()
    }

    /**
     * Scales by display density and truncates toward zero, e.g. 10 dp at density 2.75 gives 27.5,
     * returned as 27.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Uses the default locale so the weekday name is localized, unlike the other formatters, which
     * pin Locale.US so digits stay ASCII.
     */
    private fun formatWeekday(date: Date): String {
        val dateFormat: DateFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(date)
    }

    fun formatDateTime(date: Date): String {
        val dtFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)
        dtFormat.timeZone = TimeZone.getDefault()
        return dtFormat.format(date)
    }

    fun formatDayMonth(timeMillis: Long): String {
        val dtFormat: DateFormat = SimpleDateFormat("dd.MM.", Locale.US)
        dtFormat.timeZone = TimeZone.getDefault()
        return dtFormat.format(Date(timeMillis))
    }

    /**
     * No time zone is set; SimpleDateFormat then uses the default zone, which gives the same
     * result as the explicit assignments elsewhere.
     */
    fun formatDayMonthTime(date: Date): String {
        val dtFormat: DateFormat = SimpleDateFormat("dd.MM. HH:mm", Locale.US)
        return dtFormat.format(date)
    }

    fun formatTimeMillis(timeMillis: Long): String {
        val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.US)
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(Date(timeMillis))
    }

    fun formatTime(date: Date): String {
        val dateFormat = SimpleDateFormat("HH:mm", Locale.US)
        return dateFormat.format(date)
    }

    /**
     * Always renders in UTC regardless of the device zone, so the same Date can show a different
     * hour than formatTime.
     */
    fun formatTimeUtc(date: Date): String {
        val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    private fun formatDate(timeMillis: Long): String {
        val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(Date(timeMillis))
    }

    /**
     * Checks run from the nearest day outward and the first match wins. Only today, yesterday and
     * tomorrow include a clock time. Dates accepted by isInNextDays with a 7-day window show just
     * the weekday name, and anything else shows the dd.MM.yyyy date.
     */
    fun formatRelativeTime(context: Context, timeMillis: Long): String {
        val date = Date(timeMillis)
        return if (isToday(date)) {
            formatTimeMillis(timeMillis)
        } else if (isYesterday(date)) {
            context.getString(R.string.date_yesterday) + ' ' + formatTimeMillis(timeMillis)
        } else if (isTomorrow(date)) {
            context.getString(R.string.date_tomorrow) + ' ' + formatTimeMillis(timeMillis)
        } else if (isInNextDays(date, 7)) {
            formatWeekday(date)
        } else {
            formatDate(timeMillis)
        }
    }

    fun formatRelativeDate(context: Context, date: Date): String {
        return formatRelativeTime(context, date.time)
    }

    /**
     * Follows the same branch order as formatRelativeTime but never adds a time, so today yields
     * the localized today label rather than a clock time.
     */
    fun formatDayLabel(context: Context, date: Date): String {
        return if (isToday(date)) {
            context.getString(R.string.date_today)
        } else if (isYesterday(date)) {
            context.getString(R.string.date_yesterday)
        } else if (isTomorrow(date)) {
            context.getString(R.string.date_tomorrow)
        } else if (isInNextDays(date, 7)) {
            formatWeekday(date)
        } else {
            formatDate(date.time)
        }
    }

    fun capitalizedDayLabel(context: Context, date: Date): String {
        // The !! turns a null result from TextUtils.capitalize into a NullPointerException.
        return TextUtils.INSTANCE.capitalize(formatDayLabel(context, date))!!
    }

    /**
     * Resolves the attribute through the current theme, then reads that same attribute from the
     * resource whose id landed in value.data. When no color is found there, -1 (opaque white) is
     * returned. The TypedArray is recycled before returning so it goes back to the pool.
     */
    fun getSecondaryTextColor(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorSecondary, value, true)
        val array = context.obtainStyledAttributes(
            value.data, intArrayOf(android.R.attr.textColorSecondary))
        val color = array.getColor(0, -1)
        array.recycle()
        return color
    }

    /**
     * Mirrors getSecondaryTextColor for the primary text attribute, with the same -1 fallback.
     */
    fun getPrimaryTextColor(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
        val array = context.obtainStyledAttributes(
            value.data, intArrayOf(android.R.attr.textColorPrimary))
        val color = array.getColor(0, -1)
        array.recycle()
        return color
    }

    fun randomInt(min: Int, max: Int): Int {
        // Both bounds are inclusive: nextInt(max - min + 1) yields 0 to max - min, and min is then
        // added. For example, min 3 and max 5 give nextInt(3) plus 3, so 3, 4 or 5. max must be at
        // least min, since nextInt rejects a bound below 1.
        return (Random().nextInt((max - min) + 1) + min)
    }

    fun parseDateTime(value: String): Date? {
        // Parses in the default time zone. SimpleDateFormat is lenient by default, so out-of-range
        // fields roll over instead of failing, and text after the matched prefix is ignored. Only
        // a ParseException yields null.
        val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)
        return try {
            dateFormat.parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Reads with '.' as the decimal separator and a space as the grouping separator whatever the
     * device locale, so "12.5" gives 12.5 even where the locale uses a comma. Parsing stops at the
     * first unusable character, so "3.7x" gives 3.7. Input with no leading number throws
     * ParseException and returns 0.0.
     */
    fun parseDecimal(value: String): Double {
        return try {
            val df = DecimalFormat()
            val symbols = DecimalFormatSymbols()
            symbols.decimalSeparator = '.'
            symbols.groupingSeparator = ' '
            df.decimalFormatSymbols = symbols
            df.parse(value)!!.toDouble()
        } catch (e: ParseException) {
            0.0
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestLocationPermission(activity: Activity, requestCode: Int) {
        activity.requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            requestCode
        )
    }

    /**
     * When the system says a rationale should be shown, an indefinite Snackbar explains it and the
     * request launches only after OK is tapped. Otherwise the launcher runs at once. The outcome
     * goes to whatever callback was registered with requestLauncher.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestLocationPermissionWithRationale(
        fragment: Fragment,
        coordinatorLayout: CoordinatorLayout,
        requestLauncher: ActivityResultLauncher<String>,
    ) {
        if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(coordinatorLayout, R.string.permission_my_location_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.dialog_ok) { onFineLocationRationaleOk(fragment, requestLauncher, it) }
                .show()
        } else {
            requestLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun onFineLocationRationaleOk(
        fragment: Fragment,
        requestLauncher: ActivityResultLauncher<String>,
        view: View,
    ) {
        // The Snackbar stays until tapped, so by then the fragment may have been detached; in that
        // case the launch is skipped.
        if (fragment.isAdded) {
            requestLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Same flow as requestLocationPermissionWithRationale but for POST_NOTIFICATIONS, which exists
     * only from API 33. Here the Snackbar host can be any View.
     */
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun requestNotificationPermissionWithRationale(
        fragment: Fragment,
        coordinatorLayout: View,
        requestLauncher: ActivityResultLauncher<String>,
    ) {
        if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            Snackbar.make(coordinatorLayout, R.string.permission_notification_warnings_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.dialog_ok) { onNotificationRationaleOk(fragment, requestLauncher, it) }
                .show()
        } else {
            requestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    private fun onNotificationRationaleOk(
        fragment: Fragment,
        requestLauncher: ActivityResultLauncher<String>,
        view: View,
    ) {
        // Skipped once the fragment is no longer added, as for the location prompt.
        if (fragment.isAdded) {
            requestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Shows a long Snackbar without an action after a denial; it does not reopen the request.
     */
    fun showNotificationDeniedMessage(coordinatorLayout: View) {
        Snackbar.make(
            coordinatorLayout,
            R.string.permission_notification_denied,
            Snackbar.LENGTH_LONG
        ).show()
    }

    fun showLocationDeniedMessage(coordinatorLayout: CoordinatorLayout) {
        Snackbar.make(
            coordinatorLayout,
            R.string.permission_location_denied,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Declared inside the object, so callers need AppUtils in scope, through an import or with, to
     * use it on a Resources instance.
     */
    val Resources.isLandscape: Boolean
        get() = (this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

    /**
     * Only UI_MODE_NIGHT_YES counts as dark; undefined and unexpected values fall back to light.
     */
    fun isDarkMode(context: Context): Boolean {
        val uiMode = context.resources.configuration.uiMode
        return when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }

    /**
     * Takes Resources from the innermost base context, so any resource overrides in intermediate
     * wrappers are bypassed. It then wraps the original context with those resources and applies
     * the dark or light AppCompat theme, chosen from the original context's night mode.
     */
    fun createThemedContext(wrapped: Context): Context {
        val resources = ResourceUnwrapper.unwrap(wrapped)
        val wrappedContext = ResourcesContextWrapper(wrapped, resources)
        val theme = if (isDarkMode(wrapped)) {
            R.style.Theme_AppCompat
        } else {
            R.style.Theme_AppCompat_Light
        }

        return ContextThemeWrapper(wrappedContext, theme)
    }

    fun getVersionName(): String {
        return "5.9.12"
    }

    fun getVersionCode(): Int {
        return 50912
    }

    /**
     * Counts bytes sent by this app's uid since boot. TrafficStats returns UNSUPPORTED (-1) where
     * per-uid stats are unavailable, and formatFileSize prints that as "0".
     */
    fun getTxBytes(): Long {
        val uid = android.os.Process.myUid()
        return TrafficStats.getUidTxBytes(uid)
    }

    fun getRxBytes(): Long {
        val uid = android.os.Process.myUid()
        return TrafficStats.getUidRxBytes(uid)
    }

    /**
     * Picks the power of 1024 from the base-1024 logarithm. For example, 1536 gives a ratio of
     * about 1.06, so unit index 1 and 1536 / 1024 = 1.5, shown as 1.5 kB with the locale's
     * separator. A value of 500 stays in B, and zero or negative input returns "0" with no unit.
     */
    fun formatFileSize(value: Long): String {
        if (value <= 0) return "0"
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        val digitGroups = (log10(value.toDouble()) / log10(1024.0)).toInt()
        val df: NumberFormat = DecimalFormat("#,##0.#")
        return df.format(value / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * Uses the version_title string resource as the format pattern, with the version name as its
     * argument, formatted in the default locale.
     */
    fun formatVersionTitle(context: Context): String {
        return String.format(context.getString(R.string.version_title), getVersionName())
    }

    /**
     * Builds multi-line text that ends in a newline: the app name and version title, then the SDK
     * level, package name and device model, one per line.
     */
    fun buildDeviceInfo(context: Context): String {
        return context.resources.getString(R.string.app_name) + ' ' + formatVersionTitle(context) +
                "\nSDK: " + Build.VERSION.SDK_INT + "\nPACKAGE: " + context.packageName +
                "\nMODEL: " + Build.MODEL + '\n'
    }

    abstract class ResourceUnwrapper {
        companion object {

            /** Returns the resources of the innermost base context. */
            fun unwrap(context: Context): Resources {
                (context as? ContextWrapper)?.let {
                    // Peels off every ContextWrapper layer, so a getResources override on an outer
                    // wrapper is never consulted.
                    return unwrap(it.baseContext)
                }

                return context.resources
            }
        }
    }

    /** Context wrapper that overrides resources. */
    class ResourcesContextWrapper(
        baseContext: Context?,
        private val wrappedResources: Resources,
    ) : ContextWrapper(baseContext) {

        /**
         * Only resources are replaced; the theme, assets and every other call still go to the base
         * context.
         */
        override fun getResources(): Resources {
            return wrappedResources
        }
    }

    /**
     * Runs the reflective cleanup only below API 24; on newer releases it is skipped.
     */
    fun clearInputMethodViewsIfNeeded(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            clearInputMethodViews(context)
        }
    }

    private fun clearInputMethodViews(context: Context?) {
        context ?: return

        // The InputMethodManager caches the last views it was attached to.
        // This code detects if such a view belongs to the given context and
        // clears the view reference still kept by the InputMethodManager.
        var imm: InputMethodManager?
        try {
            // A failure to obtain the service is printed and treated as if the service were
            // absent.
            imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        } catch (t: Throwable) {
            t.printStackTrace()
            imm = null
        }

        if (imm == null) return

        // The fields are read in this order, and the first one holding a View from another context
        // ends the whole scan, leaving later fields untouched.
        val fields = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (field in fields) {
            try {
                // These are hidden framework fields, so the lookup can throw on releases that lack
                // them. Each such error is printed and the loop moves on to the next name.
                val f = imm.javaClass.getDeclaredField(field)
                if (f.isAccessible.not()) {
                    f.isAccessible = true
                }
                val value = f.get(imm)
                if (value != null && value is View) {
                    // Uses an identity comparison, so only a view created with exactly this
                    // context object is cleared.
                    if (value.context === context) {
                        // Clear the View reference from IMM
                        f[imm] = null
                    } else {
                        // The view belongs to another context,
                        // no need to try to clean other fields.
                        return
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
