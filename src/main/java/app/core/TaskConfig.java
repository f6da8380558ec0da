/*
 * Groups the settings for scheduled tests: task, trigger, condition, exclusion and event lists, a
 * test type, timing and window values, endpoint and identity strings, and numeric limits. The
 * constructor applies defaults and upper caps to maxThreads and maxRetries, and stores every other
 * argument unchanged. isContinuousTest classifies the configuration by its test type alone.
 */
package app.core;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Configuration settings for scheduled tests.
 */
public final class TaskConfig {
    public final ArrayList tasks;
    public final ArrayList triggers;
    public final ArrayList exclusions;
    public final ArrayList conditions;
    public final ArrayList events;
    public final Logger2 testType;
    public final int timeoutMs;
    public final int intervalMs;
    public final long startTime;
    public final long endTime;
    public final String configName;
    public final JSONObject configJson;
    public final String endpointUrl;
    public final String apiKey;
    public final String userAgent;
    public final String sdkVersion;
    /**
     * maxRetries and maxThreads are non-final, so they can change after construction.
     */
    public int maxRetries;
    public int maxThreads;
    public final int sampleSize;
    public final int batchSize;
    public final int sampleRate;
    public final int pingCount;
    public final int pingIntervalMs;
    public final int maxDurationMs;
    public final int priority;
    public final int flags;
    /**
     * Each config gets its own EventQueue, created in the constructor.
     */
    public EventQueue eventQueue;

    public TaskConfig(ArrayList tasks, ArrayList triggers,
                      ArrayList conditions, ArrayList exclusions, ArrayList events,
                      Logger2 testType, int timeoutMs, int intervalMs, long startTime, long endTime,
                      String configName, JSONObject configJson, String endpointUrl,
                      String apiKey, String userAgent, String sdkVersion,
                      int maxRetries, int maxThreads, int sampleSize, int batchSize,
                      int sampleRate, int pingCount, int pingIntervalMs, int maxDurationMs,
                      int priority, int flags) {
        Logger2 defaultTestType = LogTags.DEFAULT_TEST_TYPE;
        // These defaults are set before the caps below, which fall back to them when an argument
        // is too large.
        this.maxRetries = 1;
        this.maxThreads = 20;
        // The queue is always new and is never taken from the arguments.
        this.eventQueue = new EventQueue();
        this.tasks = tasks;
        this.triggers = triggers;
        this.conditions = conditions;
        this.exclusions = exclusions;
        this.events = events;
        this.testType = testType;
        this.timeoutMs = timeoutMs;
        this.intervalMs = intervalMs;
        this.startTime = startTime;
        this.endTime = endTime;
        this.configName = configName;
        this.configJson = configJson;
        this.endpointUrl = endpointUrl;
        this.apiKey = apiKey;
        this.userAgent = userAgent;
        this.sdkVersion = sdkVersion;
        this.sampleSize = sampleSize;
        this.batchSize = batchSize;
        this.sampleRate = sampleRate;
        this.pingCount = pingCount;
        this.pingIntervalMs = pingIntervalMs;
        this.maxDurationMs = maxDurationMs;
        // Values up to 255 are kept, so 255 stays 255, while 300 falls back to the default of 20.
        // There is no lower bound, so 0 or negative values are kept.
        this.maxThreads = maxThreads <= 255 ? maxThreads : this.maxThreads;
        // Values up to 500 are kept, while 600 falls back to the default of 1. Values at or below
        // the cap, including negatives, pass through.
        this.maxRetries = maxRetries <= 500 ? maxRetries : this.maxRetries;
        this.priority = priority;
        this.flags = flags;
    }

    public final boolean isContinuousTest() {
        // Exactly three test types count as continuous, and any other test type returns false.
        return testType == Logger2.CONTINUOUS_TEST || testType == Logger2.CONTINUOUS_TEST_100_50 || testType == Logger2.CONTINUOUS_TEST_1000_50;
    }
}
