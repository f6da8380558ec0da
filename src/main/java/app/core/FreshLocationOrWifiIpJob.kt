/*
 * A job that succeeds when the device has either a recent last location or a recently stored
 * public IP, and ends in ERROR otherwise. execute runs the base setup first, then checks both
 * sources against the freshness limits from jobConfig(). It then records the start time and task
 * name, sets the status and notifies the listener with the job type name. On failure the
 * notification also carries a message.
 */
package app.core

import app.core.jobs.JobType
import app.core.status.JobStatus

import org.json.JSONException
import org.json.JSONObject

class FreshLocationOrWifiIpJob(
    private val dateTimeRepository: DataSourceFactory,
    private val locationRepository: LocationRepository,
    private val devicePublicIpRepository: PublicIpRepository,
    jobIdFactory: JobIdFactory
) : BaseJob(jobIdFactory) {
    private val name = JobType.FRESH_LOCATION_OR_WIFI_IP.name

    override fun execute(startTime: Long, taskName: String, dataEndpoint: String, isCollectionFromWorker: Boolean) {

        super.execute(startTime, taskName, dataEndpoint, isCollectionFromWorker)

        val isRecentLocation = locationRepository.getLastLocation().isRecent(dateTimeRepository, jobConfig().freshnessConfig.maxLocationAgeMs)
        // Both checks run before the branch, so the IP check happens even when the location is
        // already recent.
        val isRecentPublicIp = hasRecentPublicIp(devicePublicIpRepository, dateTimeRepository)

        if (isRecentLocation || isRecentPublicIp) {
            AppLog.info("FreshLocationOrWifiIpJob", "[$taskName:$startTime] finished with isRecentLocation = $isRecentLocation, isRecentPublicIp = $isRecentPublicIp")

            this.startTime = startTime
            this.taskName = taskName
            status = JobStatus.FINISHED
            listener?.onJobFinished(name)

        } else {
            AppLog.info("FreshLocationOrWifiIpJob", "[$taskName:$startTime] Does not have a recent location or recent public ip")

            this.startTime = startTime
            this.taskName = taskName
            status = JobStatus.ERROR
            listener?.onJobFinished(name, "[$taskName:$startTime] Does not have a recent location or recent public ip")
        }
    }

    override fun jobName(): String {
        return name
    }

    /**
     * Uses only the entry under key "1" of the stored JSON. Its "time" must be positive and no
     * older than maxAgeMs, measured against System.currentTimeMillis rather than the passed clock.
     * With maxAgeMs 60000 and a current time of 1000000, a time of 950000 passes and 900000 fails.
     * Blank storage, malformed JSON or a missing "1" key give false.
     */
    fun hasRecentPublicIp(publicIpRepository: PublicIpRepository, dateTimeRepository: DataSourceFactory): Boolean {
        var hasRecentPublicIp = false
        val publicIps = publicIpRepository.getStoredIps()
        if (!publicIps.isBlank()) {

            try {
                val json = JSONObject(publicIps).get("1") as JSONObject
                val timeMs = json.getLong("time")
                if (timeMs > 0 && timeMs >= (System.currentTimeMillis() - jobConfig().freshnessConfig.publicIpConfig.maxAgeMs)) {
                    hasRecentPublicIp = true
                }
            } catch (e: JSONException) {
            }
        }
        return hasRecentPublicIp
    }
}
