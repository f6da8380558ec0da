package trial

import app.configuration.PreferenceStore
import java.util.concurrent.TimeUnit

/**
 * The premium trial. Whether a trial is granted is asked of the outside trial service; a granted
 * trial lasts a day from its first use, whose time is kept as the daily-trial preference.
 */
class TrialManager(
    private val prefs: PreferenceStore,
    private val service: TrialService = TrialService(),
) {

    /** True when the last check is a day old or none was made. */
    suspend fun shouldCheckTrial(): Boolean =
        System.currentTimeMillis() - prefs.getTrialLastChecked() >= DAY

    /** Asks the trial service again; a trial it no longer grants is ended. */
    suspend fun checkTrial() {
        if (!service.isTrialGranted()) prefs.setDailyTrial(0L)
    }

    suspend fun refresh() = checkTrial()

    suspend fun isTrialActive(): Boolean {
        if (!service.isTrialGranted()) return false
        val start = prefs.getDailyTrial()
        return start == 0L || System.currentTimeMillis() - start < DAY
    }

    /** The trial's day starts at its first use. */
    suspend fun recordTrialUse() {
        if (prefs.getDailyTrial() == 0L) prefs.setDailyTrial(System.currentTimeMillis())
    }

    private companion object {
        val DAY = TimeUnit.DAYS.toMillis(1L)
    }
}
