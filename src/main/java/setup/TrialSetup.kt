package setup

import android.app.Application
import app.configuration.PreferenceStore

/**
 * Start of the daily premium trial. It only records when the trial began (the daily-trial
 * preference, if not yet set); whether a trial is granted stays with trial.TrialManager.
 */
object TrialSetup {
    suspend fun ensureTrialStarted(application: Application) {
        val prefs = PreferenceStore(application)
        if (prefs.getDailyTrial() == 0L) prefs.setDailyTrial(System.currentTimeMillis())
    }
}
