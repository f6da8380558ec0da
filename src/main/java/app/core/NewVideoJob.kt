/*
 * Runs one video playback test and reports its outcome to the result listener. start picks a test
 * config by a weighted draw seeded with the job id and turns it into a VideoResource. It then
 * plays that resource in a headless ExoPlayer source on a shared handler thread and blocks until a
 * callback releases resultLatch or 1.5 times the configured duration passes. The job registers
 * itself as the VideoTestResultProcessor listener only while start runs. onTestComplete,
 * onTestInterrupted and fail release the latch, and the stored success flag and latest test data
 * then decide between sending a result and calling fail.
 */
package app.core

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import org.json.JSONException
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class NewVideoJob(
        private val videoResourceFetcher: VideoResourceFetcher,
        private val sharedJobDataRepository: SharedJobDataRepository,
        private val videoTestResultProcessor: VideoTestResultProcessor,
        private val headlessVideoPlayer: HeadlessVideoPlayer,
        private val crashReporter: CrashReporter,
        jobIdFactory: JobIdFactory
) : BaseJob(jobIdFactory), VideoTestResultProcessor.VideoTestListener {
    /**
     * The enum constant's name, reused as the type label for results and errors.
     */
    private val jobType = JobType.NEW_VIDEO.name
    /**
     * Count of one, created once per instance: after the first countDown every later await returns
     * at once.
     */
    private val resultLatch = CountDownLatch(1)
    /**
     * Sent to onError by fail; nothing in this class assigns it, so errors from here report
     * "unknown".
     */
    private var failureReason = "unknown"
    /**
     * Written by the listener callbacks and read by start after await returns.
     */
    private val succeeded = AtomicBoolean(false)
    /**
     * Holds the most recent data from any of the three callbacks, including onTestResult, which
     * does not release the latch.
     */
    private var latestTestData: VideoTestData? = null

    override fun getJobType(): String {
        return this.jobType
    }

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun start(
            jobId: Long,
            taskName: String,
            dataEndpoint: String,
        adIds: Boolean
    ) {
        super.start(jobId, taskName, dataEndpoint, adIds)

        // Registered before the player starts so no callback is missed; it is cleared again once
        // the wait ends.
        videoTestResultProcessor.listener = this

        val videoConfig = config().settings.videoConfig
        // Seeding with jobId makes the roll, from 1 to 100, the same every time for a given job
        // id.
        val testProbability = Random(jobId).nextInt(100) + 1
        Logger.info("VideoResourceFetcher", "testProbability is $testProbability")
        val sortedTests = videoConfig.tests.sortedWith(VideoTestComparator())

        // Running totals turn per-test weights into thresholds, e.g. 20, 30, 50 become 20, 50,
        // 100.
        var cumulativeProbability = 0
        val adjustedProbabilities = sortedTests.map {
            cumulativeProbability += it.probability
            it.copy(probability = cumulativeProbability)
        }

        Logger.info("VideoResourceFetcher", "sortedTests - $adjustedProbabilities")

        // Takes the first test whose threshold reaches the roll: with 20, 50, 100 a roll of 35
        // picks the second. If the weights sum below the roll, an unweighted random test is taken
        // instead, and an empty test list throws NoSuchElementException.
        val videoConfigItem = adjustedProbabilities.find { testProbability <= it.probability } ?: adjustedProbabilities.random()
        Logger.info("VideoResourceFetcher", "videoConfigItem: $videoConfigItem")

        // Matches by substring: the first VideoPlatform, in declaration order, whose platformName
        // contains the uppercased config platform wins, else UNKNOWN.
        val platform = VideoPlatform.values().find { it.platformName().contains(videoConfigItem.platform.uppercase(Locale.US)) } ?: VideoPlatform.UNKNOWN
        val videoResourceUrl =
                when (platform) {
                    // For YouTube the resolver is called, and the fixed clip URL below is the
                    // resource that is played.
                    VideoPlatform.YOUTUBE -> {
                        videoResourceFetcher.youTubeResolver.resolve(videoConfigItem)
                        "https://cdn.example/video/360_clipped.mp4"
                    }
                    VideoPlatform.FACEBOOK,
                    VideoPlatform.NETFLIX,
                    VideoPlatform.CLOUDFRONT,
                    VideoPlatform.CLOUDFLARE,
                    VideoPlatform.GOOGLECLOUD,
                    VideoPlatform.AKAMAI -> { videoConfigItem.url }
                    else -> {
                        // An unmatched platform is reported but still played from the config URL.
                        videoResourceFetcher.crashReporter.report("Try to get unknown video routine resource - $videoConfigItem")
                        videoConfigItem.url
                    }
                }
        val videoResource = VideoResource(
                resourceUrl = videoResourceUrl,
                duration = videoConfig.durationMs,
                platform = platform
        )

        ServiceLocator.instance.threadChecker().check()
        Logger.info("NewVideoJob", "[$taskName:$jobId] Get events from headless player")
        // Looper.prepare throws if the thread already has a looper, so it runs only when myLooper
        // is null.
        var looper = Looper.myLooper()
        if (looper == null) {
            Looper.prepare()
            looper = Looper.myLooper()
        }
        if (looper == null) {
            val message = "[$taskName:$jobId] Prepared looper is null"
            Logger.error("NewVideoJob", message)
            crashReporter.report(message)
            // fail releases the latch and sets ERROR before this early return.
            fail(jobId, taskName)
            return
        }

        Logger.info("HeadlessVideoPlayer", "Initialise player")
        // The handler thread lives on headlessVideoPlayer, so it is created once and reused by
        // later jobs.
        var handlerThread = headlessVideoPlayer.handlerThread
        if (handlerThread == null) {
            handlerThread = HandlerThread("headless-player-thread")
            handlerThread.uncaughtExceptionHandler = headlessVideoPlayer.uncaughtExceptionHandler
            // The thread must be started before its looper is read below, since
            // HandlerThread.getLooper gives null for a thread that is not started.
            handlerThread.start()
            headlessVideoPlayer.handlerThread = handlerThread
        }
        // The player runs on its own handler thread, not on the calling looper
        val sourceFactory = headlessVideoPlayer.playerSourceFactory
        val playerLooper = handlerThread.looper
        // A fresh source with a new PlayerEventCollector is built on each run, posting its work
        // through a Handler on the player thread's looper.
        val playerSource = ExoPlayerVideoPlayerSource(
                sourceFactory.context,
                sourceFactory.clock,
                PlayerEventCollector(),
                Handler(playerLooper),
                sourceFactory.sdkInfo,
                sourceFactory.executor,
                sourceFactory.networkInfo,
                sourceFactory.settings
        )
        playerSource.listener = headlessVideoPlayer
        playerSource.videoResource = videoResource
        // The event log is reset first, so the recorded events and initialisationStartTime cover
        // only this run.
        playerSource.eventLog.reset()
        playerSource.recordEvent("NEW VIDEO TEST START")
        playerSource.initialisationStartTime = SystemClock.elapsedRealtime()
        playerSource.recordEvent("START_INITIALISATION")
        playerSource.initialisePlayer(videoResource)
        playerSource.recordEvent("END_INITIALISATION")
        // Stored on headlessVideoPlayer so that stop can later reach this source.
        headlessVideoPlayer.playerSource = playerSource
        playerSource.listener = headlessVideoPlayer

        Logger.info("HeadlessVideoPlayer", "Play video")
        headlessVideoPlayer.playerSource?.let { source ->
            Logger.info("ExoPlayerVideoPlayerSource", "Play player source")
            // These throws propagate out of start if initialisePlayer left the media source or
            // player unset.
            val mediaSource: MediaSource = source.mediaSource
                    ?: throw IllegalStateException("Video player media source must be initialised before playing")
            val player: ExoPlayer = source.player
                    ?: throw IllegalStateException("Video player must be initialised before playing")
            // The two true flags reset playback position and player state for this media source.
            player.prepare(mediaSource, true, true)
            source.onPrepared()
            source.playerReadyTime = SystemClock.elapsedRealtime()
            source.recordEvent("PLAYER_READY")
            player.playWhenReady = true
            source.listener?.onPlaybackStarted()
        }

        // The result of the timed wait is ignored, so a timeout carries on like a release. For
        // example, durationMs 20000 waits at most 30000 ms, and the outcome then rests on
        // succeeded and latestTestData.
        resultLatch.await((videoConfig.durationMs * 1.5).toLong(), TimeUnit.MILLISECONDS)
        Logger.info("NewVideoJob", "[$taskName:$jobId] finish job")

        this.id = jobId
        this.taskName = taskName
        // Set before the outcome is known; both failure branches call fail, which overwrites this
        // with ERROR.
        this.state = JobState.FINISHED
        // Unregistered so that later processor callbacks no longer touch this job.
        videoTestResultProcessor.listener = null

        ServiceLocator.instance.threadChecker().check()
        // Data present with success gives a result. Data left by onTestResult or onTestInterrupted
        // without success takes the else branch, and no data at all takes the run block.
        latestTestData?.let { data ->
            if (succeeded.get()) {
                // Only the fields taken from data carry measurements; every other field gets a -1,
                // empty-string, "-" or false filler.
                val result = VideoTestResult(
                    startTimestamp = startTimestamp(),
                    startTimeInSeconds = id,
                    task = currentTaskName(),
                    jobType = jobType,
                    jobCycleId = jobCycleId,
                    externalAnalyticsUrl = data.initialisationTime,
                    testPlatform = data.timeToFirstFrame,
                    testUrl = data.bufferingTime,
                    vastLoadStart = -1L,
                    vastLoadEnd = -1L,
                    vastTimeToFirstPixel = -1L,
                    preAdStart = -1L,
                    resourceUrl = data.resourceUrl,
                    resourceResolution = "",
                    resourceFormat = data.platform.platformName(),
                    clientIsp = "",
                    interfaceName = "",
                    deviceBandwidth = -1L,
                    existingInterface = false,
                    externalIp = "",
                    isDefaultInterface = false,
                    startDelay = data.host,
                    networkDelay = data.ip,
                    networkMonitorTimeOut = data.bufferingCount,
                    playerId = -1L,
                    playerState = "-",
                    videoWidth = -1,
                    playerVideoHeight = -1,
                    currentAudioLevel = "",
                    audioStreamMaxVolume = -1,
                    audioStreamCurrentVolume = -1,
                    latitude = -1.0,
                    longitude = -1.0,
                    locationAccuracy = -1.0,
                    antennaBars = -1,
                    gsmDbm = -1,
                    wifiDbm = -1,
                    wifiMacSsIds = "",
                    numberOfCells = -1,
                    preTestDownload = -1L,
                    mediaServerIp = "",
                    vastLoadEndTime = "",
                    isNetworkTypeConnected = false,
                    isLocationAvailability = "",
                    isPreTestDownload = false,
                    isMediaServerIp = "",
                    inTrackIds = false
                )
            // Host and IP are saved under the job id before the result is delivered.
            sharedJobDataRepository.setVideoHost(id, data.host)
            sharedJobDataRepository.setVideoIp(id, data.ip)
            this.resultListener?.onResult(jobType, result)
            } else {
                Logger.error("NewVideoJob", "[${currentTaskName()}:$id] Video test was not a success.")
                Logger.error("NewVideoJob", "[${currentTaskName()}:$id] isSuccess: ${succeeded.get()}")
                Logger.error("NewVideoJob", "[${currentTaskName()}:$id] videoTestData is null: ${data==null}")
                fail(id, currentTaskName())
            }
        } ?: kotlin.run {
            Logger.error("NewVideoJob", "[${currentTaskName()}:$id] Video test was not a success.")
            Logger.error("NewVideoJob", "[${currentTaskName()}:$id] isSuccess: ${succeeded.get()}")
            Logger.error("NewVideoJob", "[${currentTaskName()}:$id] videoTestData is null: ${latestTestData==null}")
            fail(id, currentTaskName())
        }
    }

    /**
     * Clears the success flag, reports failureReason through onError and records ERROR. It then
     * releases the latch so that a waiting start can return.
     */
    fun fail(jobId: Long, taskName: String) {
        Logger.error("NewVideoJob", "[$taskName:$jobId] error")
        succeeded.set(false)
        this.resultListener?.onError(this.jobType, failureReason)
        this.id = jobId
        this.taskName = taskName
        this.state = JobState.ERROR
        resultLatch.countDown()
    }

    /**
     * Flag and data are set before countDown, so the thread returning from await sees both.
     */
    override fun onTestComplete(videoTestData: VideoTestData) {
        Logger.info("NewVideoJob", "[${currentTaskName()}:$id] Complete - $videoTestData")
        succeeded.set(true)
        latestTestData = videoTestData
        resultLatch.countDown()
    }

    /**
     * Data is kept but success is cleared, so start reports this run through fail.
     */
    override fun onTestInterrupted(videoTestData: VideoTestData) {
        Logger.warning("NewVideoJob", "[${currentTaskName()}:$id] Test interrupted - $videoTestData")
        succeeded.set(false)
        latestTestData = videoTestData
        resultLatch.countDown()
    }

    /**
     * Updates the data without releasing the latch, so start keeps waiting for completion,
     * interruption or the timeout.
     */
    override fun onTestResult(videoTestData: VideoTestData) {
        Logger.info("NewVideoJob", "[${currentTaskName()}:$id] New video result data received - $videoTestData")
        latestTestData = videoTestData
    }

    /**
     * Clears the success flag and stops the player source but does not count down the latch, so a
     * running start still waits for a callback or the timeout.
     */
    override fun stop(jobId: Long, taskName: String) {
        Logger.error("NewVideoJob", "[$taskName:$jobId] Stop job")
        super.stop(jobId, taskName)
        succeeded.set(false)
        ServiceLocator.instance.threadChecker().check()
        Logger.info("HeadlessVideoPlayer", "Force stop player")
        headlessVideoPlayer.playerSource?.stop()
    }

}
