/*
 * Runs the warnings database update as queued JobIntentService work. enqueue submits an empty
 * intent under job id 10, and onHandleWork checks the warning-notification preference before
 * asking the repository to update, logging an analytics event for either outcome. Both lateinit
 * fields must be set before work is handled, or accessing them throws.
 */
package sk.lorlevia.shmuapp.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.preference.PreferenceManager
import app.repository.WarningsRepository
import kotlinx.coroutines.runBlocking
import logging.AppLog
import sk.lorlevia.shmuapp.R
import analytics.Analytics

class WarnDownloadService : WarnDownloadServiceBase() {

    lateinit var warningsRepository: WarningsRepository

    lateinit var analytics: Analytics

    private fun readWarnEnabledPreference(): Boolean {
        val keyId = R.string.settings_warn_notification_key
        val key = getString(keyId)
        val defaultValue = resources.getBoolean(R.bool.default_warn_notification_enabled_preference)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Falls back to the bool resource default when the user never changed the setting.
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun onHandleWork(intent: Intent) {
        // runBlocking holds the worker thread until the update call returns, so the work is
        // complete only after the update.
        runBlocking {
            if (!readWarnEnabledPreference()) {
                AppLog.info("Notification disabled, not running warnings update")
                analytics.logEvent("notificationWarnDisabled", null)
                return@runBlocking
            }

            analytics.logEvent("notificationWarnUpdate", null)
            warningsRepository.updateWarnings(isUpdateTriggered = true)
        }
    }

    companion object {
        fun enqueue(context: Context) {
            // JobIntentService expects the same job id on every enqueue for a given service class.
            val jobId = 10
            val intent = Intent()
            JobIntentService.enqueueWork(context, WarnDownloadService::class.java, jobId, intent)
        }
    }
}
