package di

/**
 * Default handler for uncaught exceptions: reports the exception to [onCrash], then hands it on to
 * the handler that was installed before, so the process still ends as it would without this one.
 */
class CrashHandler(private val onCrash: (Throwable) -> Unit) : Thread.UncaughtExceptionHandler {
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        onCrash(throwable)
        previousHandler?.uncaughtException(thread, throwable)
    }
}
