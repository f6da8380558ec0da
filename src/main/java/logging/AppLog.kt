package logging

import timber.log.Timber

/**
 * The app's one logger, a facade over Timber. Messages go to every planted tree; the file log
 * (app.datetime.FileLogger) is one of them while logging is enabled.
 * Kotlin calls it as `AppLog.info(..)`; Java as `AppLog.info(..)` or `AppLog.INSTANCE.info(..)`.
 */
object AppLog {

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warning(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(t: Throwable) = Timber.e(t)

    /** Logs an uncaught or unexpected exception with its stack trace. */
    @JvmStatic
    fun exception(t: Throwable) = Timber.e(t)

    /** Starts sending log lines to [tree]; a tree already planted is not planted twice. */
    @JvmStatic
    fun plant(tree: Timber.Tree) {
        if (!Timber.forest().contains(tree)) Timber.plant(tree)
    }

    /** Stops sending log lines to [tree]. */
    @JvmStatic
    fun uproot(tree: Timber.Tree) {
        if (Timber.forest().contains(tree)) Timber.uproot(tree)
    }

    /** At app start with file logging on: log lines from now on go to [tree] as well. */
    @JvmStatic
    fun flush(tree: Timber.Tree) = plant(tree)
}
