/*
 * Pairs a SpeedTestConfigMapper2 and a CrashReporter in one immutable holder. Each argument goes
 * through l_2.f before it is stored, and nothing else is done with them.
 */
package app.core;

import app.collections.l_2;

public final class SpeedTestDependencies {
    public final SpeedTestConfigMapper2 testConfigMapper;
    public final CrashReporter crashReporter;

    public SpeedTestDependencies(SpeedTestConfigMapper2 testConfigMapper, CrashReporter crashReporter) {
        l_2.f(testConfigMapper, "testConfigMapper");
        l_2.f(crashReporter, "crashReporter");
        this.testConfigMapper = testConfigMapper;
        this.crashReporter = crashReporter;
    }
}
