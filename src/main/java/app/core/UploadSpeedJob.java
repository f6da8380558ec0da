/*
 * Runs one upload speed measurement as a job. runJob gathers the config, signal strength,
 * subscription ID and earlier latency results into a SpeedTestResult, then builds an UploadTest
 * and starts it through startUploadTest. It then blocks on a one-count latch until onTestComplete
 * or onTestError releases it. Progress and final results pass through toSpeedResult to
 * jobListener. After completion, the upload host and IP are stored in the shared repository only
 * if neither is recorded yet.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.model.JobType;
import app.speedtest.BaseSpeedTest;
import app.speedtest.ServerSelector;
import app.speedtest.SpeedTestResult;
import app.status.JobState;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONException;

/**
 * Acts as the UploadTest's listener, so the test's callbacks reach this job's progress handlers
 * and latch.
 */
public final class UploadSpeedJob extends BaseJob implements BaseSpeedTest.SpeedTestListener, UploadTest.UploadTestListener {

  public final Context context;
  public final SpeedTestFactory testFactory;
  public final SpeedTestConfigMapper speedTestConfigMapper;
  public final LatencyResultItemMapper latencyResultItemMapper;
  public final SharedJobDataRepository sharedJobDataRepository;
  public final TelephonyFactory telephonyFactory;
  public final NetworkStateRepository networkStateRepository;
  public final DateTimeRepository dateTimeRepository;
  public final ConnectionSwitcherFactory connectionSwitcherFactory;
  public final CrashReporter crashReporter;
  /**
   * Built fresh in each runJob call; its listener is cleared once the latch has been released.
   */
  public UploadTest uploadTest;
  /**
   * Count of one, released by onTestComplete or onTestError; runJob waits on it with no timeout.
   */
  public final CountDownLatch completionLatch;
  /**
   * Set at the start of runJob; toSpeedResult reports -1 while it is still null.
   */
  public ConnectionType connectionType;
  /**
   * Created in runJob and filled by the running test; read again after the latch to build the
   * final result.
   */
  public SpeedTestResult uploadResult;
  /**
   * Used as the type label for every listener callback and every SpeedResult this job sends.
   */
  public final String speedTypeName;

  public UploadSpeedJob(
      Context context,
      SpeedTestFactory testFactory,
      SpeedTestConfigMapper speedTestConfigMapper,
      LatencyResultItemMapper latencyResultItemMapper,
      SharedJobDataRepository sharedJobDataRepository,
      TelephonyFactory telephonyFactory,
      NetworkStateRepository networkStateRepository,
      DateTimeRepository dateTimeRepository,
      ConnectionSwitcherFactory connectionSwitcherFactory,
      CrashReporter crashReporter,
      JobIdFactory jobIdFactory
  ) {
    super(jobIdFactory);
    ib.l_2.f(context, "context");
    ib.l_2.f(testFactory, "testFactory");
    ib.l_2.f(speedTestConfigMapper, "speedTestConfigMapper");
    ib.l_2.f(latencyResultItemMapper, "latencyResultItemMapper");
    ib.l_2.f(sharedJobDataRepository, "sharedJobDataRepository");
    ib.l_2.f(telephonyFactory, "telephonyFactory");
    ib.l_2.f(networkStateRepository, "networkStateRepository");
    ib.l_2.f(dateTimeRepository, "dateTimeRepository");
    ib.l_2.f(connectionSwitcherFactory, "connectionSwitcherFactory");
    ib.l_2.f(crashReporter, "crashReporter");
    ib.l_2.f(jobIdFactory, "jobIdFactory");
    this.context = context;
    this.testFactory = testFactory;
    this.speedTestConfigMapper = speedTestConfigMapper;
    this.latencyResultItemMapper = latencyResultItemMapper;
    this.sharedJobDataRepository = sharedJobDataRepository;
    this.telephonyFactory = telephonyFactory;
    this.networkStateRepository = networkStateRepository;
    this.dateTimeRepository = dateTimeRepository;
    this.connectionSwitcherFactory = connectionSwitcherFactory;
    this.crashReporter = crashReporter;
    completionLatch = new CountDownLatch(1);
    speedTypeName = String.valueOf(JobType.UPLOAD_SPEED.name());
  }

  @Override
  public final void onTestError() {
    Logger.info("UploadSpeedJob", "onTestError. Do nothing and wait for complete!");
    // Releases runJob even on failure, so the job can report the outcome instead of waiting
    // forever.
    completionLatch.countDown();
  }

  @Override
  public final void onUnknownError(Exception e) {
    ib.l_2.f(e, "e");

    // Does not count down the latch, so runJob keeps waiting for onTestComplete or onTestError.
    Logger.error("UploadSpeedJob", e);
    crashReporter.report(
        ib.l_2.m("Upload speed unknown error: ", e)
    );
  }

  @Override
  public final void onTestComplete() {
    Logger.info("UploadSpeedJob", "onTestComplete");
    completionLatch.countDown();
  }

  @Override
  public final void onTestProgress(SpeedTestResult speedTestResult) {
    Logger.info("UploadSpeedJob", "onTestProgress");
    // A null progress result is skipped silently; no progress event is sent.
    if (speedTestResult != null) {
      SpeedResult result = toSpeedResult(speedTestResult);

      JobListener listener = jobListener;
      if (listener != null) {
        listener.onJobProgress(speedTypeName, result);
      }
    }
  }

  @Override
  public final void onUploadProgress(SpeedTestResult speedTestResult) {
    Logger.info("UploadSpeedJob", "onTestProgress: upload");

    // Unlike onTestProgress, upload progress is dropped once the job is no longer running.
    if (!isRunning) {
      return;
    }

    if (speedTestResult != null) {
      SpeedResult result = toSpeedResult(speedTestResult);
      Logger.info("UploadSpeedJob", result);

      JobListener listener = jobListener;
      if (listener != null) {
        listener.onJobProgress(speedTypeName, result);
      }
    }
  }

  @Override
  public final void runJob(
      long taskId,
      String taskName,
      String dataEndpoint,
      boolean useNetworkSpecificLimit
  ) throws IOException, InterruptedException, JSONException {
    ib.l_2.f(taskName, "taskName");
    ib.l_2.f(dataEndpoint, "dataEndpoint");

    // The base job runs first; the job config and this.taskId are read only after it returns.
    super.runJob(taskId, taskName, dataEndpoint, useNetworkSpecificLimit);

    SpeedTestConfigItem speedTestConfigItem = getJobConfig()
        .testConfig
        .speedTestConfig;

    SpeedTestConfig speedTestConfig = this.speedTestConfigMapper.map(speedTestConfigItem);

    //Capture what connection type we're currently on
    connectionType = connectionSwitcherFactory.create();

    //Create an upload result object
    final int rssi = networkStateRepository.getSignalStrength();
    // A fresh telephony instance from the factory supplies the subscription ID recorded with the
    // result.
    final int subId = telephonyFactory.create().getSubscriptionId();

    final Iterable<LatencyResult> latencyResults = sharedJobDataRepository.getLatencyResults(this.taskId);
    List<SpeedTestResult.LatencyItem> latencyItemList;
    if (latencyResults == null) {
      latencyItemList = null;
    } else {
      // Each stored latency result is mapped in iteration order to a LatencyItem carried by the
      // new result.
      ArrayList<SpeedTestResult.LatencyItem> mappedItems = new ArrayList<>(va.o_2.r(latencyResults, 10));
      latencyItemList = mappedItems;
      for (LatencyResult latencyResult : latencyResults) {
        mappedItems.add((SpeedTestResult.LatencyItem) latencyResultItemMapper.map(latencyResult));
      }
    }

    // A null repository answer is replaced by the list from va.o_2.i(), so SpeedTestResult is
    // never built with null latency items.
    if (latencyItemList == null) {
      latencyItemList = va.o_2.i();
    }

    uploadResult = new SpeedTestResult(
        rssi,
        subId,
        latencyItemList
    );

    // Build the upload test from the factory's dependencies
    SpeedTestFactory factory = this.testFactory;
    // With network-specific limits on, a connection type of 1 selects uploadLimitWifi and any
    // other value selects uploadLimitCellular. For example, type 2 gives the cellular limit. With
    // the flag off, uploadLimitDefault is used.
    long uploadLimit = useNetworkSpecificLimit
        ? (factory.connectionTypeProvider.getConnectionType() == 1
            ? speedTestConfig.uploadLimitWifi
            : speedTestConfig.uploadLimitCellular)
        : speedTestConfig.uploadLimitDefault;
    int threadCount = speedTestConfig.threadCount;
    UploadTestEnvironment environment = factory.environment;
    UploadProgressTracker progressTracker = new UploadProgressTracker();
    NetworkChangeMonitor networkChangeMonitor = factory.networkChangeMonitor;
    TelephonyStateMonitor telephonyStateMonitor =
        factory.telephonyStateMonitorFactory.create(factory.telephonyStateConfig);

    uploadTest = new UploadTest(
        uploadLimit,
        threadCount,
        speedTestConfig,
        environment,
        progressTracker,
        networkChangeMonitor,
        telephonyStateMonitor,
        speedTestConfig.uploadSampleInterval,
        speedTestConfig.uploadReportInterval,
        speedTestConfig.uploadWarmupTime,
        speedTestConfig.uploadChunkSize,
        this,
        factory.connectionFactory,
        factory.threadFactory
    );
    // Registering the job as listener is what lets onTestComplete and onTestError release the
    // latch awaited below.
    uploadTest.setListener(this);
    UploadTest test = uploadTest;
    if (test != null) {
      startUploadTest(test, uploadResult, context);
    }

    // Blocks until a completion or error callback fires. An interrupt here propagates out of
    // runJob as InterruptedException.
    completionLatch.await();

    // The task ID and name are assigned again and the state is marked FINISHED only after the test
    // has ended.
    this.taskId = taskId;
    this.taskName = taskName;
    this.state = JobState.FINISHED;

    if (uploadTest != null) {
      // Detaching the listener means later callbacks through this field no longer reach this job.
      uploadTest.listener = null;
    }

    if (uploadResult != null) {
      final SpeedResult result = toSpeedResult(uploadResult);
      final String host = result.host;
      final String ip = result.ip;

      final String existingUploadHost = sharedJobDataRepository.getUploadHost(this.taskId);
      final String existingUploadIp = sharedJobDataRepository.getUploadIp(this.taskId);

      final boolean isHostEmptyOrNull = (
          existingUploadHost == null || qb.h_2.r(
              existingUploadHost
          )
      );
      final boolean isIpEmptyOrNull = (
          existingUploadIp == null || qb.h_2.r(
              existingUploadIp
          )
      );

      // Host and IP are written together, and only when both checks say nothing is stored yet. If
      // either value is already present, both writes are skipped and the existing pair is kept.
      if (isHostEmptyOrNull && isIpEmptyOrNull) {
        sharedJobDataRepository.setUploadHost(
            this.taskId,
            host
        );

        sharedJobDataRepository.setUploadIp(
            this.taskId,
            ip
        );
      }

      JobListener listener = jobListener;
      if (listener != null) {
        listener.onJobComplete(speedTypeName, result);
      }
    } else {
      Logger.info("UploadSpeedJob", "Speed measurement result is null");

      JobListener listener = jobListener;
      if (listener != null) {
        listener.onJobError(
            speedTypeName,
            "Speed measurement result is null"
        );
      }
    }
  }

  // Selects the upload server, starts the upload threads and waits until they are all running
  private void startUploadTest(UploadTest test, SpeedTestResult result, Context context) {
    Logger.info("UploadTest", "->> start upload test");
    NetworkChangeMonitor networkChangeMonitor = test.networkChangeMonitor;
    if (networkChangeMonitor != null) {
      // Callbacks are installed before the monitors are reset and started, so events from the
      // start are routed to this test.
      networkChangeMonitor.listener = new NetworkChangeCallback(test, test.eventRecorder);
    }
    TelephonyStateMonitor telephonyStateMonitor = test.telephonyStateMonitor;
    if (telephonyStateMonitor != null) {
      telephonyStateMonitor.callback = new TelephonyStateCallback(test, test.eventRecorder);
    }
    // The start time and start event are recorded before the monitors start and before any upload
    // thread exists.
    test.startTime = SystemClock.elapsedRealtime();
    test.eventRecorder.onStart();
    test.logEvent("START", null);
    NetworkChangeMonitor startedNetworkMonitor = test.networkChangeMonitor;
    if (startedNetworkMonitor != null) {
      startedNetworkMonitor.reset();
      test.networkChangeMonitor.start();
    }
    TelephonyStateMonitor startedTelephonyMonitor = test.telephonyStateMonitor;
    if (startedTelephonyMonitor != null) {
      startedTelephonyMonitor.reset();
      test.telephonyStateMonitor.start(context);
    }
    BaseSpeedTest.Direction direction = BaseSpeedTest.Direction.UPLOAD;
    test.prepare(direction, result);
    // The barrier counts the upload threads, one for the caller, and one more when OS traffic is
    // measured. For example, 3 threads with OS traffic give 5 parties. This count must match the
    // threads started below, or await never trips.
    int parties = (test.usesOsTraffic() ? 1 : 0) + (test.threadCount + 1);
    test.startBarrier = new CyclicBarrier(parties);

    UploadTestEnvironment environment = test.environment;
    SpeedTestConfig testConfig = test.config;
    List latencyItems = test.result.latencyItems;
    ServerSelector serverSelector = new ServerSelector(
        environment.context,
        environment.telephonyManager,
        environment.networkDetailsRepository,
        testConfig,
        latencyItems,
        environment.deviceSdk,
        environment.serverListRepository
    );
    // If the first lookup returns the sentinel "invalid-server-name", the fallback lookup chooses
    // the server name instead.
    if ((serverSelector.serverName = serverSelector.findServerName(serverSelector.servers)).equals("invalid-server-name")) {
      serverSelector.serverName = serverSelector.findFallbackServerName(serverSelector.servers);
    }
    String uploadUrl = serverSelector.getServerUrl(serverSelector.serverName, direction);
    Logger.info("ServerSelector", StringBuilders.of("Upload server name : ").append(serverSelector.serverName).toString());
    Logger.info("ServerSelector", "Upload url         : " + uploadUrl);
    UploadServer uploadServer = new UploadServer(serverSelector.serverName, uploadUrl);

    Logger.info("UploadProviderFactory", "[getUploadProviderForUrl]");
    String serverName = uploadServer.name;
    String url = uploadServer.url;
    Charset charset = TextCharsets.defaultCharset;
    boolean isHttps = url.startsWith("https://");
    UploadProvider uploadProvider;
    if (!TextUtils.isEmpty(serverName)) {
      if (serverName.startsWith("akamai")) {
        // The Akamai providers are given a timestamp from the time service's response body.
        String serverTime = environment.httpClient.getBody("https://time.akamai.com");
        Long parsedTime = null;
        if (serverTime != null) {
          try {
            parsedTime = Long.parseLong(serverTime);
          } catch (NumberFormatException e) {
            Logger.error("UploadProviderFactory", e);
          }
        }
        // A missing or unparsable body, such as "abc", is logged and replaced by the device clock
        // in whole seconds (currentTimeMillis / 1000).
        long timestamp = parsedTime != null ? parsedTime : System.currentTimeMillis() / 1000L;
        if (isHttps) {
          uploadProvider = new AkamaiHttpsUploadProvider(uploadServer, timestamp);
        } else {
          uploadProvider = new AkamaiHttpUploadProvider(uploadServer, timestamp);
        }
      } else if (serverName.startsWith("cloudflare")) {
        if (isHttps) {
          uploadProvider = new HttpsUploadProvider(uploadServer);
        } else {
          uploadProvider = new HttpUploadProvider(uploadServer);
        }
      } else if (serverName.startsWith("cloudfront")) {
        if (isHttps) {
          uploadProvider = new CloudfrontHttpsUploadProvider(uploadServer);
        } else {
          uploadProvider = new CloudfrontHttpUploadProvider(uploadServer);
        }
      } else if (isHttps) {
        uploadProvider = new HttpsUploadProvider(uploadServer);
      } else {
        uploadProvider = new HttpUploadProvider(uploadServer);
      }
    } else {
      // An empty server name yields no provider, which sends the test down the error branch at the
      // end.
      Logger.info("UploadProviderFactory", "No server found for upload test!");
      uploadProvider = null;
    }

    test.uploadProvider = uploadProvider;
    if (uploadProvider != null) {
      // The CDN name is written into the same result object that runJob later converts.
      result.uploadCdnName = uploadProvider.getCdnName();
      Logger.info("UploadTest", "Upload server: ", test.uploadProvider.getServerUrl());
      // The measurement type decides which fields toSpeedResult reads, either OS traffic or buffer
      // figures.
      test.result.measurementType = test.usesOsTraffic()
          ? SpeedTestResult.Type.OS_TRAFFIC
          : SpeedTestResult.Type.SENT_TO_BUFFER_OR_REC_FROM_BUFFER;
      for (int threadIndex = 0; threadIndex < test.threadCount; threadIndex++) {
        UploadThreadRunnable runnable = new UploadThreadRunnable(test, test.uploadProvider, test.result);
        String threadName = "UPLOAD-THREAD-" + threadIndex;
        Thread thread = test.threadFactory.newThread(runnable);
        thread.setName(threadName);
        // Threads are added to the list while holding the test's monitor, which guards the shared
        // thread list.
        synchronized (test) {
          test.threads.add(thread);
        }
        thread.start();
      }
      if (test.usesOsTraffic()) {
        Runnable dataTrafficRunnable = test.dataTrafficRunnable;
        Thread thread = test.threadFactory.newThread(dataTrafficRunnable);
        thread.setName("UPLOAD-DATATRAFFIC-THREAD");
        synchronized (test) {
          test.threads.add(thread);
        }
        thread.start();
      }
      try {
        // The caller waits here until all started threads reach the barrier. An interrupt or a
        // broken barrier ends the test through the error path, and the latency test is not started.
        test.startBarrier.await();
      } catch (InterruptedException | BrokenBarrierException e) {
        Logger.error("BaseSpeedTest", e);
        if (e instanceof InterruptedException) {
          // The interrupt flag is restored so code further up still sees the interruption.
          Thread.currentThread().interrupt();
        }
        test.stopped = true;
        test.stopMonitoring();
        BaseSpeedTest.SpeedTestListener listener = test.listener;
        if (listener != null) {
          // Reaches this job's onTestError, which releases the latch runJob waits on.
          listener.onTestError();
        }
        test.finish();
        return;
      }
      // The latency test starts only after every upload thread has reached the barrier.
      test.startLatencyTest(test.uploadProvider.getServerUrl(), new UploadLatencyCallback(test));
    } else {
      // With no provider, no threads are started. The error is recorded, monitoring stops, and
      // onTestError releases runJob.
      test.eventRecorder.onError(new NullPointerException("Upload service provider is null"), test.getProgressSummary());
      test.stopped = true;
      test.stopMonitoring();
      BaseSpeedTest.SpeedTestListener listener = test.listener;
      if (listener != null) {
        listener.onTestError();
      }
      test.finish();
    }
  }

  @Override
  public final String getSpeedTypeName() {
    return speedTypeName;
  }

  public final SpeedResult toSpeedResult(SpeedTestResult currentResult) {
    ib.l_2.f(currentResult, "result");

    // Before runJob has set connectionType, -1 is reported.
    final int connectionTypeValue = connectionType == null ? -1 : connectionType.getValue();
    final long id = getId();
    final long taskId = this.taskId;
    final String taskLabel = getTaskLabel();
    final String dataEndpoint = this.dataEndpoint;
    // The timestamp is taken at conversion time, so each progress event carries its own time.
    final long timestamp = System.currentTimeMillis();
    final String type = speedTypeName;

    long downloadThroughput;
    // Only for OS traffic with a non-zero duration, this value is 8 × bytes / duration, rounded.
    // For example, 1,000,000 bytes over 2000 gives 4000. Otherwise it is -1.
    if (currentResult.measurementType == SpeedTestResult.Type.OS_TRAFFIC && currentResult.osTrafficDuration != 0) {
      downloadThroughput = Math.round(
          8f * ((float) currentResult.osTrafficBytes) / (float) currentResult.osTrafficDuration
      );
    } else {
      downloadThroughput = -1;
    }

    long uploadThroughput;
    if (currentResult.measurementType == SpeedTestResult.Type.OS_TRAFFIC) {
      // For OS traffic, speeds from the sample times and sizes are averaged with argument 10 and
      // scaled by 8. Other types use getThroughput.
      uploadThroughput = Math.round(
          SpeedTestResult.average(
              SpeedTestResult.calculateSpeeds(currentResult.osTrafficTimes, currentResult.osTrafficSamples),
              10
          ) * 8.0F
      );
    } else {
      uploadThroughput = currentResult.getThroughput();
    }

    long downloadBytes;
    if (currentResult.measurementType == SpeedTestResult.Type.OS_TRAFFIC) {
      downloadBytes = currentResult.osTrafficBytes;
    } else {
      downloadBytes = currentResult.bufferBytes;
    }

    //last upload chunk length
    Long lastUploadChunkLength = null;
    // Taken from the last OS-traffic sample whatever the measurement type; it stays null when
    // there are no samples.
    if (currentResult.osTrafficSamples != null && currentResult.osTrafficSamples.size() != 0) {
      lastUploadChunkLength = (Long) currentResult.osTrafficSamples.get(
          currentResult.osTrafficSamples.size() - 1
      );
    }

    final String serverName = currentResult.serverName;

    final String uploadIp = currentResult.uploadIp;
    final String uploadHost = currentResult.uploadHost;
    final int threadCount = currentResult.threadCount;

    String downloadLatency;
    if (currentResult.measurementType == SpeedTestResult.Type.OS_TRAFFIC) {
      downloadLatency = SpeedTestResult.listToString(currentResult.osTrafficTimes);
    } else {
      downloadLatency = SpeedTestResult.listToString(currentResult.bufferTimes);
    }

    String uploadLatency;
    if (currentResult.measurementType == SpeedTestResult.Type.OS_TRAFFIC) {
      uploadLatency = SpeedTestResult.listToString(currentResult.osTrafficSamples);
    } else {
      uploadLatency = SpeedTestResult.listToString(currentResult.bufferSamples);
    }

    final String uploadCdnName = currentResult.uploadCdnName;

    final long endTimestamp = currentResult.endTimestamp;
    final int measurementTypeId = currentResult.measurementType.value;

    long uploadThroughputOsTraffic;
    // Computed from buffer figures regardless of type, with bytes multiplied by 8 as a long before
    // the float division. For example, 500,000 bytes over 1000 gives 4000. A zero duration gives
    // -1.
    if (currentResult.bufferDuration == 0) {
      uploadThroughputOsTraffic = -1;
    } else {
      uploadThroughputOsTraffic = Math.round((float) (currentResult.bufferBytes * 8) / (float) currentResult.bufferDuration);
    }

    // For non-OS-traffic results this equals uploadThroughput, since both come from getThroughput.
    final long utilizedBandwidth = currentResult.getThroughput();

    final long jobId = currentResult.jobId;

    // Arguments are positional, so their order must match SpeedResult's parameter order exactly.
    return new SpeedResult(
        id,
        taskId,
        taskLabel,
        type,
        dataEndpoint,
        timestamp,
        endTimestamp,
        downloadThroughput,
        uploadThroughput,
        downloadBytes,
        lastUploadChunkLength,
        downloadLatency,
        uploadLatency,
        uploadIp,
        uploadHost,
        threadCount,
        uploadCdnName,
        connectionTypeValue,
        serverName,
        measurementTypeId,
        uploadThroughputOsTraffic,
        utilizedBandwidth,
        jobId
    );
  }
}
