/*
 * Runs one video playback measurement as a blocking job and reports its outcome to the job
 * listener. executeJob picks a weighted random item from the dynamic video config and maps its
 * platform name to a VideoPlatform. It then builds the matching resource getters and live checker,
 * configures an AndroidVideoTest, resolves the video URL, and either records an error or starts
 * the player, monitors and timeouts. The call then blocks on finishedLatch, which is released by
 * the listener's onVideoFinished or by stopJob. resultPublished lets only one of executeJob and
 * stopJob call publishResult, which turns the stored VideoMeasurementResult into a VideoTestResult
 * or fails the job when none arrived.
 */
package app.core

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.media.MediaSourceType
import app.platform.VideoPlatform
import app.state.JobStatus
import app.traffic.TrafficType
import app.type.JobType
import app.video.CustomEvent
import com.google.android.exoplayer2.ExoPlayer
import org.json.JSONException
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Most constructor dependencies are handed straight to the AndroidVideoTest or the resource
 * getters built in executeJob. dependencyVersion, dependenciesChecker and exoPlayerVersionChecker
 * are also read in publishResult to attach player library details to the result.
 */
class VideoJob(
    private val testFactory: SpeedTestFactory,
    private val videoMeasurementResultMapper: VideoMeasurementResultMapper,
    private val dateTimeRepository: DateTimeRepository,
    private val sharedJobDataRepository: SharedJobDataRepository,
    jobIdFactory: JobIdFactory,
    private val deviceSdk: DeviceSdk,
    private val exoPlayerComponents: NetworkGenerationChecker,
    private val exoPlayerVersionChecker: ExoplayerVersionChecker,
    private val exoPlayerVideoListenerFactory: ExoPlayerVideoListenerFactory,
    private val exoPlayerEventListenerFactory: ExoPlayerEventListenerFactory,
    private val defaultHttpDataSourceFactoryProvider: HttpDataSourceFactoryProvider,
    private val remoteUrlResponseMapper: RemoteUrlResponseMapper,
    private val liveVideoCheckerFactory: LiveVideoCheckerFactory,
    private val videoTestResultSink: ApiSecret,
    private val dependenciesChecker: DependenciesChecker,
    private val dependencyVersion: DependencyVersion
): BaseJob(jobIdFactory), VideoTest.Listener {

    /**
     * Session for the run in progress, set partway through executeJob; stopJob and onPlayerCreated
     * reach the test through it, and it stays null if the job is stopped before that point.
     */
    private var currentTest: VideoTestSession? = null
    /**
     * Written by onVideoFinished before it releases finishedLatch; publishResult fails the job
     * when it is still null.
     */
    private var result: VideoMeasurementResult? = null
    /**
     * Single-count latch that executeJob waits on; either onVideoFinished or stopJob counting it
     * down ends the wait.
     */
    private val finishedLatch = CountDownLatch(1)
    /**
     * Claimed with compareAndSet by whichever of executeJob and stopJob gets there first, so the
     * result is published at most once per job.
     */
    private val resultPublished = AtomicBoolean(false)
    /**
     * Holds the last error reported through onVideoError and is sent by failJob; it keeps
     * "unknown" when no error was reported.
     */
    private var errorMessage: String = "unknown"

    /**
     * Used as the job name and as the platform label in every listener callback and result built
     * here.
     */
    private val platformName = JobType.VIDEO.name

    override fun getName(): String? {
        return platformName
    }

    /**
     * VideoTest.Listener callback that only logs the created player; this job is registered as the
     * test's playerListener in executeJob.
     */
    override fun onPlayerCreated(player: ExoPlayer) {
        AppLog.info("VideoJob", "onPlayerCreated() called with: player = $player")
        currentTest?.videoTest?.let {
            (it as? AndroidVideoTest)?.apply {

            }
        }
    }

    /**
     * Blocks the calling thread for the whole playback test and returns only after finishedLatch
     * is released.
     */
    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun executeJob(jobId: Long, taskName: String, dataEndpoint: String, shouldSendTrafficData: Boolean) {
        // The base class runs first, before any of the video test setup below.
        super.executeJob(jobId, taskName, dataEndpoint, shouldSendTrafficData)

        // Every timeout, buffer size, parser version and item list below comes from this single
        // config snapshot.
        val dynamicVideoConfig = getJobConfigHolder().config.dynamicVideoConfig

        // A new traffic monitor and a new test are built on every call, so no player or monitor
        // state carries over between runs.
        val trafficMonitor = testFactory.trafficMonitorFactory.create(testFactory.trafficMonitorSettings)
        val videoTest: VideoTest = AndroidVideoTest(
            testFactory.context,
            trafficMonitor,
            testFactory.networkStateRepository,
            deviceSdk,
            exoPlayerComponents,
            exoPlayerVersionChecker,
            exoPlayerVideoListenerFactory,
            exoPlayerEventListenerFactory,
            defaultHttpDataSourceFactoryProvider,
            dateTimeRepository,
            testFactory.systemStatus,
            testFactory.threadFactory,
            testFactory.screenInfoProvider
        )

        // Pick a config item at random, weighted by each item's probability out of 100
        val items = dynamicVideoConfig.items
        // randomValue is uniform in 1..100, and each item owns the range (lowerBound, lowerBound +
        // probability]. For example, with probabilities [30, 50, 20] and randomValue 45, index 0
        // covers 1..30 and fails, lowerBound becomes 30, and index 1 covers 31..80, so index 1 is
        // chosen.
        val randomValue = Random().nextInt(100) + 1
        var selectedIndex = -1
        var lowerBound = 0
        for (index in 0 until items.size) {
            val probability = items[index].probability
            if (randomValue > lowerBound && randomValue <= probability + lowerBound) {
                selectedIndex = index
                break
            }
            lowerBound += probability
        }
        // Indexes with the value the loop left in selectedIndex, which stays -1 when no item's
        // range holds randomValue.
        val item = items[selectedIndex]

        // Arguments are positional, so their order must match the VideoTestConfig constructor; the
        // item supplies platform, resource, quality and options, and the shared config supplies
        // all timeouts.
        val videoTestConfig = VideoTestConfig(
            item.probability,
            item.platform,
            item.resource,
            item.quality,
            dynamicVideoConfig.testLength,
            dynamicVideoConfig.globalTimeout,
            dynamicVideoConfig.initialisationTimeout,
            dynamicVideoConfig.bufferingTimeout,
            dynamicVideoConfig.seekingTimeout,
            dynamicVideoConfig.videoInfoRequestTimeout,
            dynamicVideoConfig.liveVideoEnabled,
            dynamicVideoConfig.youtubeParserVersion,
            item.playerOptions,
            item.screenResolutionOverridePercentage
        )

        // The platform is the first known key found in the upper-cased platform name
        val upperPlatform = item.platform.uppercase(Locale.US)
        // Branches are tried top to bottom and the first key found anywhere in the upper-cased
        // name wins. A name containing both the YOUTUBE key and a later key therefore resolves to
        // YOUTUBE, and a name with no key becomes UNKNOWN.
        val videoPlatform = when {
            upperPlatform.contains(VideoPlatform.YOUTUBE.key) -> VideoPlatform.YOUTUBE
            upperPlatform.contains(VideoPlatform.FACEBOOK.key) -> VideoPlatform.FACEBOOK
            upperPlatform.contains(VideoPlatform.NETFLIX.key) -> VideoPlatform.NETFLIX
            upperPlatform.contains(VideoPlatform.CLOUDFRONT.key) -> VideoPlatform.CLOUDFRONT
            upperPlatform.contains(VideoPlatform.CLOUDFLARE.key) -> VideoPlatform.CLOUDFLARE
            upperPlatform.contains(VideoPlatform.GOOGLECLOUD.key) -> VideoPlatform.GOOGLECLOUD
            upperPlatform.contains(VideoPlatform.AKAMAI.key) -> VideoPlatform.AKAMAI
            upperPlatform.contains(VideoPlatform.TWITCH.key) -> VideoPlatform.TWITCH
            else -> VideoPlatform.UNKNOWN
        }

        // Only YouTube, Facebook and Twitch get a format. Every other platform gets null, which
        // later becomes an empty format so neither getter is used and the raw resource string is
        // played.
        val urlFormat: String? = when (videoPlatform) {
            VideoPlatform.YOUTUBE -> dynamicVideoConfig.urlFormat
            VideoPlatform.FACEBOOK -> "https://www.facebook.com/facebook/videos/%s"
            // The Twitch format is only the placeholder, so the formatted value is the resource
            // itself.
            VideoPlatform.TWITCH -> "%s"
            else -> null
        }

        // This factory supplies the network state, HTTP requester and header provider shared by
        // every getter built below.
        val resourceGetterFactory = testFactory.videoResourceGetterFactory
        val videoResourceGetter: VideoResourceGetter? = when (videoPlatform) {
            VideoPlatform.YOUTUBE -> {
                // The same parser version value picks both the parser here and the getter class
                // further down.
                val parserVersion = dynamicVideoConfig.youtubeParserVersion
                val parserScript = dynamicVideoConfig.youtubeParserScript
                AppLog.info(
                    "VideoResourceGetterFactory",
                    "getYoutubeParser() called with: youtubeParserVersion = [$parserVersion]"
                )
                // Version 4 builds the script-driven parser from the configured script; every
                // other version uses the default YoutubeParser.
                val youtubeParser: YoutubeParser =
                    if (parserVersion != 4) YoutubeParser() else ScriptYoutubeParser(parserScript)
                val getterVersion = dynamicVideoConfig.youtubeParserVersion
                val clientConfig = dynamicVideoConfig.youtubeClientConfig
                val clientVersion = dynamicVideoConfig.youtubeClientVersion
                val apiEndpoint = dynamicVideoConfig.youtubeApiEndpoint
                // Version 4 uses the API endpoint and client version, version 5 uses the client
                // config, and all other versions fall back to YoutubeResourceGetter. Version 5 is
                // paired with the default parser, because only version 4 selects the script
                // parser.
                when (getterVersion) {
                    4 -> YoutubeApiResourceGetter(
                        resourceGetterFactory.networkStateRepository,
                        resourceGetterFactory.httpRequester,
                        item.quality,
                        item.playerOptions,
                        youtubeParser,
                        YoutubeApiClient(apiEndpoint),
                        clientVersion,
                        resourceGetterFactory.headerProvider
                    )
                    5 -> YoutubeClientResourceGetter(
                        resourceGetterFactory.networkStateRepository,
                        resourceGetterFactory.httpRequester,
                        item.quality,
                        item.playerOptions,
                        youtubeParser,
                        clientConfig,
                        resourceGetterFactory.headerProvider
                    )
                    else -> YoutubeResourceGetter(
                        resourceGetterFactory.networkStateRepository,
                        resourceGetterFactory.httpRequester,
                        item.quality,
                        item.playerOptions,
                        youtubeParser,
                        resourceGetterFactory.headerProvider
                    )
                }
            }
            // Unlike the YouTube getters, the Facebook getter takes no player options.
            VideoPlatform.FACEBOOK -> FacebookResourceGetter(
                resourceGetterFactory.networkStateRepository,
                resourceGetterFactory.httpRequester,
                item.quality,
                resourceGetterFactory.headerProvider
            )
            else -> null
        }

        // Groups platform, quality and resource so the remote getter and the live checker work
        // from the same values.
        val videoSource = VideoSource(videoPlatform, item.quality, item.resource)
        val remoteUrlEndpoint = dynamicVideoConfig.remoteUrlEndpoint
        // The Facebook checker needs an API client and a JSON parser; the YouTube and Twitch
        // checkers take no arguments, and other platforms get none.
        val liveVideoChecker: LiveVideoChecker? = when (videoSource.platform) {
            VideoPlatform.FACEBOOK -> FacebookLiveVideoChecker(
                liveVideoCheckerFactory.apiClient,
                liveVideoCheckerFactory.jsonParser
            )
            VideoPlatform.YOUTUBE -> YoutubeLiveVideoChecker()
            VideoPlatform.TWITCH -> TwitchLiveVideoChecker()
            else -> null
        }

        // Only adaptive or live streams are resolved through the remote resource getter
        val remoteResourceGetter: RemoteResourceGetter? = when (videoSource.platform) {
            VideoPlatform.YOUTUBE, VideoPlatform.FACEBOOK, VideoPlatform.TWITCH -> {
                // The check is a case-sensitive substring test on the quality. For example,
                // "ADAPTIVE_720" or "LIVE" gets a remote getter, while "720p" gets null and is
                // handled by the local getter only.
                if (!videoSource.quality.contains("ADAPTIVE") && !videoSource.quality.contains("LIVE")) {
                    null
                } else {
                    RemoteResourceGetter(
                        resourceGetterFactory.networkStateRepository,
                        resourceGetterFactory.httpRequester,
                        remoteUrlResponseMapper,
                        videoSource,
                        remoteUrlEndpoint,
                        liveVideoChecker,
                        videoTestResultSink,
                        resourceGetterFactory.headerProvider
                    )
                }
            }
            else -> null
        }

        // These log lines record which item, config, platform, format and getter classes this run
        // uses.
        AppLog.info("TestFactory", "videoConfigItem: $item")
        AppLog.info("TestFactory", "videoTestConfig: $videoTestConfig")
        AppLog.info("TestFactory", "videoPlatform: $videoPlatform")
        AppLog.info("TestFactory", "urlFormat: $urlFormat")
        AppLog.info("TestFactory", "videoResourceGetter: ${videoResourceGetter?.javaClass?.simpleName}")
        AppLog.info(
            "TestFactory",
            "remoteResourceGetter: ${if (remoteResourceGetter == null) null else RemoteResourceGetter::class.java.simpleName}"
        )

        // The test is configured through properties, and all of them are set before the session is
        // created and playback is started.
        videoTest.testLength = dynamicVideoConfig.testLength
        videoTest.videoTestConfig = videoTestConfig
        // Position matters: the order is min buffer, max buffer, buffer for playback, then buffer
        // for playback after rebuffer, all in milliseconds.
        videoTest.bufferParameters = intArrayOf(
            dynamicVideoConfig.minBufferMs,
            dynamicVideoConfig.maxBufferMs,
            dynamicVideoConfig.bufferForPlaybackMs,
            dynamicVideoConfig.bufferForPlaybackAfterRebufferMs
        )

        // Declared as var because the override below may replace it with a copy.
        var exoPlayerSettings = dynamicVideoConfig.exoPlayerSettings
        val ignoreDeviceScreenResolution = exoPlayerSettings.ignoreDeviceScreenResolution
        val overridePercentage = item.screenResolutionOverridePercentage
        // A percentage in 0..100 decides ignoreDeviceScreenResolution by random draw. For example,
        // 25 sets it true when the draw in 1..100 is 25 or less, about one run in four, while 0
        // never sets it and 100 always does. Any value outside the range keeps the configured
        // setting.
        if (overridePercentage in 0..100) {
            val ignoreResolution = Random().nextInt(100) + 1 <= overridePercentage
            AppLog.info("TestFactory", "Override ignoreDeviceScreenResolution with $ignoreResolution")
            // The copy repeats every field positionally and replaces only
            // ignoreDeviceScreenResolution with the drawn value, so the argument order must follow
            // the ExoPlayerSettings constructor.
            exoPlayerSettings = ExoPlayerSettings(
                exoPlayerSettings.maxWidth,
                exoPlayerSettings.maxHeight,
                exoPlayerSettings.maxBitrate,
                exoPlayerSettings.bandwidthFraction,
                exoPlayerSettings.minDurationForQualityIncreaseMs,
                exoPlayerSettings.maxFrameRate,
                exoPlayerSettings.minFrameRate,
                exoPlayerSettings.minDurationToRetainAfterDiscardMs,
                exoPlayerSettings.maxDurationForQualityDecreaseMs,
                exoPlayerSettings.minTimeBetweenBufferReevaluationMs,
                exoPlayerSettings.initialBitrateEstimate,
                exoPlayerSettings.slidingWindowMaxWeight,
                exoPlayerSettings.liveTargetOffsetMs,
                exoPlayerSettings.liveMinOffsetMs,
                exoPlayerSettings.liveMaxOffsetMs,
                exoPlayerSettings.targetLiveOffsetIncrementOnRebufferMs,
                exoPlayerSettings.maxLiveOffsetErrorMsForUnitSpeed,
                exoPlayerSettings.minUpdateIntervalMs,
                ignoreResolution,
                exoPlayerSettings.liveMinPlaybackSpeed,
                exoPlayerSettings.liveMaxPlaybackSpeed
            )
        } else {
            // Without a valid override, the configured value is only logged and the settings
            // object is used unchanged.
            AppLog.info("TestFactory", "IgnoreDeviceScreenResolution is $ignoreDeviceScreenResolution")
        }
        videoTest.exoPlayerSettings = exoPlayerSettings
        videoTest.platform = videoPlatform
        // The player API label is fixed for every run of this job.
        videoTest.playerApi = "EXO-PLAYER-API"

        // The session ties the test to the inputs needed to resolve its URL; stopJob and the
        // progress callback later read it through currentTest.
        val session = VideoTestSession(
            videoTest,
            videoPlatform,
            item.resource,
            urlFormat,
            videoResourceGetter,
            dynamicVideoConfig.testLength,
            remoteResourceGetter
        )
        // currentTest must be set before the listener registration below, which reaches the test
        // through it.
        currentTest = session

        // The job registers itself as the test's player listener so onPlayerCreated is called;
        // this applies only when the test is an AndroidVideoTest.
        AppLog.info("VideoJob", "initialisePlayerReadyListener ${session.videoTest}")
        (currentTest?.videoTest as? AndroidVideoTest)?.playerListener = this

        val test = session.videoTest
        val resourceGetter = session.resourceGetter
        // A null format becomes an empty string, which fails isNotBlank and skips both getters.
        val format = session.urlFormat ?: ""
        val remoteGetter = session.remoteResourceGetter
        val resource = session.resource
        val parserVersion = dynamicVideoConfig.youtubeParserVersion
        val platform = session.platform
        // The remote getter is tried first, but only when it exists, a format is present, and
        // isResolvedRemotely accepts the platform and parser version. Otherwise the local getter
        // is used if present, and with neither the resource string itself becomes the URL. A null
        // result from either getter is replaced by EmptyVideoResource so later checks work on a
        // non-null object.
        val videoResource: VideoResource =
            if (remoteGetter != null && format.isNotBlank() && VideoTest.isResolvedRemotely(platform, parserVersion)) {
                remoteGetter.getResource(resource, format) ?: EmptyVideoResource()
            } else if (resourceGetter != null && format.isNotBlank()) {
                resourceGetter.getResource(resource, format) ?: EmptyVideoResource()
            } else {
                VideoResource(session.resource)
            }

        // The job's listener is attached before any branch below can report an error or finish the
        // test.
        test.videoListener = videoListener
        // The interrupted flag is cleared before setup, so a leftover true value cannot affect
        // this run.
        test.interrupted.set(false)
        // The media source type is derived from the resolved resource and decides which player
        // module must be present.
        val mediaSourceType = test.getMediaSourceType(videoResource)
        val versionChecker = test.exoPlayerVersionChecker
        // DASH and HLS sources need their player classes, which are checked by name; any other
        // type needs no extra check. For example, a DASH resource without DashMediaSource produces
        // the error "DASH_LIBRARY_UNAVAILABLE".
        val libraryUnavailable = when (mediaSourceType) {
            MediaSourceType.DASH ->
                !versionChecker.isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")
            MediaSourceType.HLS ->
                !versionChecker.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")
            else -> false
        }
        // Each failure branch records an error and finishes the test without starting playback;
        // the method then still waits on finishedLatch, like the success path.
        if (libraryUnavailable) {
            test.setError("${mediaSourceType?.name}_LIBRARY_UNAVAILABLE")
            test.finishTest()
        } else if (!videoResource.hasUrl()) {
            // An empty URL gets a different error code depending on whether the platform and
            // parser version are resolved remotely.
            if (VideoTest.isResolvedRemotely(test.platform, test.videoTestConfig.youtubeParserVersion)) {
                test.setError("EMPTY_URL_RESOLVED_REMOTELY")
                test.finishTest()
            } else {
                test.setError("EMPTY_URL")
                test.finishTest()
            }
        } else if (!test.networkStateRepository.isConnected()) {
            test.setError("NO_CONNECTION")
            test.finishTest()
        } else {
            val url = videoResource.url
            AppLog.info(
                "VideoTest",
                "setUpTest() called with: resource = [$url] From thread: ${Thread.currentThread().id} isMainThread [${Looper.myLooper() == Looper.getMainLooper()}]"
            )
            test.resourceUrl = url
            // uptimeMillis is a monotonic clock, so measured durations are not affected by changes
            // to the wall clock.
            test.setupTime = SystemClock.uptimeMillis()
            AppLog.info("VideoTest", "VideoTest started called with: url = [$url]")
            test.videoListener?.onPlayerPreparing()

            // A new progress thread is started only when none exists or the old one is
            // interrupted, so a live updater is reused rather than duplicated.
            val progressThread = test.progressThread
            if (progressThread == null || progressThread.isInterrupted) {
                val newProgressThread = test.threadFactory.newThread(test.progressRunnable)
                test.progressThread = newProgressThread
                // Priority 10 is Java's maximum thread priority.
                newProgressThread.priority = 10
                newProgressThread.name = "PROGRESS-UPDATER-THREAD"
                newProgressThread.start()
            }

            AppLog.info("VideoTest", "detectIpAndHost() called with: resource = [$url]")
            // The IP and host of the URL are detected in the background, and the callback writes
            // them into the test.
            IpHostDetector().detect(url, IpHostCallback(test))
            test.logEvent("START_INITIALISATION", null)
            // The initialisation start time is taken just before prepareMeasurement and the
            // timeouts, which are measured from about this point.
            test.initialisationStartTime = SystemClock.uptimeMillis()
            test.prepareMeasurement()

            val globalTimeout = test.videoTestConfig.globalTimeout
            // The global timeout is armed only when it is positive, while the other four timeouts
            // below are always scheduled with their configured values.
            if (globalTimeout > 0L) {
                test.globalTimeout = globalTimeout
                // The global timeout task is posted to the test's handler thread, so it runs there
                // and not on the thread calling executeJob.
                Handler(test.handlerThread.looper).post(GlobalTimeoutTask(test))
                test.scheduleTimeout("GLOBAL_TIMEOUT", globalTimeout.toInt())
            }
            val initialisationTimeout = test.videoTestConfig.initialisationTimeout
            test.initialisationTimeout = initialisationTimeout
            test.scheduleTimeout("INITIALISATION_TIMEOUT", initialisationTimeout.toInt())
            val bufferingTimeout = test.videoTestConfig.bufferingTimeout
            test.bufferingTimeout = bufferingTimeout
            test.scheduleTimeout("BUFFERING_TIMEOUT", bufferingTimeout.toInt())
            test.scheduleTimeout("SEEKING_TIMEOUT", test.videoTestConfig.seekingTimeout.toInt())
            val videoInfoRequestTimeout = test.videoTestConfig.videoInfoRequestTimeout
            test.videoInfoRequestTimeout = videoInfoRequestTimeout
            test.scheduleTimeout("VIDEO_INFO_REQUEST_TIMEOUT", videoInfoRequestTimeout.toInt())

            // Player initialisation is posted to the same handler thread, after the timeout task,
            // so the player is created there.
            Handler(test.handlerThread.looper).post(PlayerInitTask(test))

            // The connection monitor reports network changes to the test and its progress tracker
            // for the rest of the run.
            val connectionMonitor = ConnectionMonitor(
                test.networkStateRepository,
                ConnectionChangeListener(test, test.progressTracker),
                test.threadFactory
            )
            test.connectionMonitor = connectionMonitor
            connectionMonitor.start()

            val trafficUpdateListener = TrafficUpdateListener(test, test.progressTracker)
            val testTrafficMonitor = test.trafficMonitor
            // The listener must be set before start so the first traffic updates reach the test.
            testTrafficMonitor.listener = trafficUpdateListener
            testTrafficMonitor.start(test.monitorConfig)

            val collectorThreadFactory = test.threadFactory
            // The traffic stats collector runs next to the traffic monitor, with its own reader
            // and listener.
            val trafficStatsCollector = TrafficStatsCollector(
                TrafficStatsReader(),
                TrafficStatsListener(test),
                collectorThreadFactory
            )
            test.trafficStatsCollector = trafficStatsCollector
            val collectorThread = trafficStatsCollector.thread
            // As with the progress thread, a collector thread is created only when none exists or
            // the old one is interrupted.
            if (collectorThread == null || collectorThread.isInterrupted) {
                val newCollectorThread = collectorThreadFactory.newThread(TrafficStatsRunnable(trafficStatsCollector))
                trafficStatsCollector.thread = newCollectorThread
                newCollectorThread.name = "TRAFFIC-STATS-THREAD"
                newCollectorThread.start()
            }
            // Playback starts last, once the player init task, the timeouts and every monitor are
            // in place.
            test.startPlayback(videoResource)
        }

        // Waits until onVideoFinished stores a result or stopJob releases the latch.
        finishedLatch.await()
        // If stopJob already claimed the flag, it has published or failed the job itself, so this
        // call returns without changing status.
        if (!resultPublished.compareAndSet(false, true)) return
        this.jobId = jobId
        this.taskName = taskName
        this.status = JobStatus.FINISHED
        publishResult()
    }

    /**
     * The flag is claimed before the test is stopped, so executeJob cannot publish a second time
     * after the latch is released below.
     */
    override fun stopJob(jobId: Long, taskName: String) {
        AppLog.error("VideoJob", "[$taskName:$jobId] Stop job")
        val shouldPublish = resultPublished.compareAndSet(false, true)
        // Does nothing when stop arrives before executeJob has set currentTest.
        currentTest?.videoTest?.stopTest()
        // publishResult reads the result stored so far, and fails the job when no result exists
        // yet.
        if (shouldPublish) publishResult()
        super.stopJob(jobId, taskName)
        // Releasing the latch last lets a blocked executeJob return; it finds the flag already
        // taken and leaves the outcome set here unchanged.
        finishedLatch.countDown()
    }

    /**
     * Sends the last recorded errorMessage to the listener, then marks the job with ERROR status.
     */
    fun failJob(jobId: Long, taskName: String) {
        mListener?.onJobFailed(platformName, errorMessage)
        this.jobId = jobId
        this.taskName = taskName
        this.status = JobStatus.ERROR
    }

    /**
     * Called at most once per job, guarded by resultPublished in executeJob and stopJob.
     */
    fun publishResult() {
        // The job's listener is detached from the test before the result is read.
        currentTest?.videoTest?.videoListener = null
        val result = this.result
        // With no stored result there is nothing to map, so the job fails instead.
        if (result == null) {
            AppLog.error("VideoJob", "Video result on finish is null")
            failJob(jobId, taskName)
            return
        }
        // The timestamp uses wall-clock time, unlike the uptime values recorded during setup.
        val timestamp = System.currentTimeMillis()
        // The player version and the DASH and HLS availability and versions are read at publish
        // time and sent with every result.
        val exoPlayerVersion = dependencyVersion.getVersion(TrafficType.EXOPLAYER)
        val dashAvailable = dependenciesChecker.isAvailable(TrafficType.EXOPLAYER_DASH)
        val dashVersion = exoPlayerVersionChecker.getDashVersion()
        val hlsAvailable = dependenciesChecker.isAvailable(TrafficType.EXOPLAYER_HLS)
        val hlsVersion = exoPlayerVersionChecker.getHlsVersion()
        // Arguments are positional and must follow the VideoTestResult constructor. Both latency
        // fields are scaled by 1000, so a minLatency of 0.25 is sent as 250.0.
        val videoTestResult = JobResult.VideoTestResult(
            testId,
            jobId,
            taskName,
            platformName,
            apiKey,
            timestamp,
            result.timeToFirstFrame,
            result.initialisationTime,
            result.bufferingTime,
            result.playingTime,
            result.startTime,
            result.endTime,
            result.events,
            result.trafficEvents,
            result.platform,
            result.`interface`,
            result.resource,
            result.videoDuration,
            result.liveVideo,
            result.requestedQuality,
            result.timedOut,
            result.host,
            result.ip,
            result.downloadedBytes,
            result.bitrate,
            result.mime,
            result.videoWidth,
            result.videoHeight,
            result.codec,
            result.droppedFrames,
            result.renderedFrames,
            result.minLatency * 1000.0,
            result.playbackRate,
            1000.0 * result.maxLatency,
            result.latencyResets,
            result.seekCount,
            result.stallCount,
            result.bufferingUpdatesEvents,
            result.rebufferCount,
            result.lastPosition,
            result.screenInfo,
            exoPlayerVersion,
            dashAvailable,
            dashVersion,
            hlsAvailable,
            hlsVersion,
            result.resolutionIgnored
        )
        // Host and IP are stored under this jobId in the shared job data repository as well as
        // sent in the result.
        sharedJobDataRepository.saveVideoHost(jobId, result.host)
        sharedJobDataRepository.saveVideoIp(jobId, result.ip)
        // The listener receives the result only after the host and IP have been saved.
        mListener?.onJobComplete(platformName, videoTestResult)
    }

    /**
     * The test reports progress and completion here. Only onVideoError, onVideoFinished and
     * onVideoCurrentPositionUpdate change job state; the other callbacks only log.
     */
    private val videoListener = object : VideoTestListener {
        // Records the error without ending the test; failJob sends this message if no result ever
        // arrives.
        override fun onVideoError(error: String) {
            AppLog.error("VideoJob", "onVideoError: $error")
            errorMessage = error
        }

        override fun onVideoStarted() {
            AppLog.info("VideoJob", "onVideoStarted")
        }

        override fun onCustomEvent(customEvent: CustomEvent?) {
            AppLog.info("VideoJob", "onCustomEvent: $customEvent")
        }

        override fun onPlayerPreparing() {
            AppLog.info("VideoJob", "onPlayerPreparing")
        }

        override fun onVideoGettingInformation() {
            AppLog.info("VideoJob", "onVideoGettingInformation")
        }

        override fun onVideoStartBuffering() {
            AppLog.info("VideoJob", "onVideoStartBuffering")
        }

        override fun onVideoStopBuffering() {
            AppLog.info("VideoJob", "onVideoStopBuffering")
        }

        // Video Test finished
        override fun onVideoFinished(videoMeasurementInfo: VideoMeasurementInfo) {

            // Copies the measurement field by field into a new result object that publishResult
            // later reads.
            val measurementResult = VideoMeasurementResult()
            measurementResult.videoDuration = videoMeasurementInfo.videoDuration
            measurementResult.timeToFirstFrame = videoMeasurementInfo.timeToFirstFrame
            measurementResult.initialisationTime = videoMeasurementInfo.initialisationTime
            measurementResult.events = videoMeasurementInfo.events
            measurementResult.trafficEvents = videoMeasurementInfo.trafficEvents
            measurementResult.bufferingUpdatesEvents = videoMeasurementInfo.bufferingUpdatesEvents
            measurementResult.liveVideo = videoMeasurementInfo.liveVideo
            measurementResult.playingTime = videoMeasurementInfo.playingTime
            measurementResult.bufferingTime = videoMeasurementInfo.bufferingTime
            measurementResult.endTime = videoMeasurementInfo.endTime
            measurementResult.startTime = videoMeasurementInfo.startTime
            measurementResult.platform = videoMeasurementInfo.platform
            measurementResult.resource = videoMeasurementInfo.resource
            measurementResult.`interface` = videoMeasurementInfo.`interface`
            measurementResult.ip = videoMeasurementInfo.ip
            measurementResult.host = videoMeasurementInfo.host
            measurementResult.downloadedBytes = videoMeasurementInfo.downloadedBytes
            measurementResult.bitrate = videoMeasurementInfo.bitrate
            measurementResult.mime = videoMeasurementInfo.mime
            measurementResult.videoHeight = videoMeasurementInfo.videoHeight
            measurementResult.videoWidth = videoMeasurementInfo.videoWidth
            measurementResult.codec = videoMeasurementInfo.codec
            measurementResult.droppedFrames = videoMeasurementInfo.droppedFrames
            measurementResult.renderedFrames = videoMeasurementInfo.renderedFrames
            measurementResult.screenInfo = videoMeasurementInfo.screenInfo
            measurementResult.resolutionIgnored = videoMeasurementInfo.resolutionIgnored
            // The latency, playback-rate, seek and stall fields are copied only when stats are
            // present; otherwise they keep the defaults of a new VideoMeasurementResult.
            val latencyStats = videoMeasurementInfo.latencyStats
            if (latencyStats != null) {
                measurementResult.minLatency = latencyStats.minLatency
                measurementResult.playbackRate = latencyStats.playbackRate
                measurementResult.maxLatency = latencyStats.maxLatency
                measurementResult.latencyResets = latencyStats.latencyResets
                measurementResult.seekCount = latencyStats.seekCount
                measurementResult.stallCount = latencyStats.stallCount
            }
            measurementResult.rebufferCount = videoMeasurementInfo.rebufferCount
            measurementResult.lastPosition = videoMeasurementInfo.lastPosition
            measurementResult.timedOut = videoMeasurementInfo.timedOut
            measurementResult.requestedQuality = videoMeasurementInfo.requestedQuality
            // The result is stored before the latch is released. A latch countDown happens-before
            // a successful await returns, so executeJob sees this value.
            result = measurementResult

            AppLog.info("VideoJob", "onVideoFinished")
            AppLog.debug("VideoJob", "result: $result")

            // Releasing the latch unblocks executeJob, which then publishes the result unless
            // stopJob already did.
            finishedLatch.countDown()
        }

        // Position updates are logged even when the job is not running, but are forwarded only
        // while it runs.
        override fun onVideoCurrentPositionUpdate(videoCurrentPosition: Long) {
            AppLog.info("VideoJob", "onVideoCurrentPositionUpdate: $videoCurrentPosition")
            if (!isRunning) return
            // Each progress update carries the current wall-clock time and the session's
            // localMeasureId, or 0 when no session is set.
            mListener?.onVideoCurrentPositionUpdate(
                platformName,
                JobResult.Progress(
                    testId,
                    jobId,
                    taskName,
                    JobType.VIDEO.name,
                    apiKey,
                    System.currentTimeMillis(),
                    videoCurrentPosition,
                    currentTest?.localMeasureId ?: 0L
                )
            )
        }

        // Player-ready and intentional-interrupt callbacks only log and do not affect the result.
        override fun onPlayerReady() {
            AppLog.info("VideoJob", "onPlayerReady")
        }

        override fun onIntentionalInterrupt() {
            AppLog.info("VideoJob", "onIntentionalInterrupt")
        }
    }
}
