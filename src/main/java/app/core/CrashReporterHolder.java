/*
 * Holds one crash reporter, which is passed to NullChecks at construction.
 */
package app.core;

import app.collections.NullChecks;

public final class CrashReporterHolder {
    public final CrashReporter crashReporter;

    public CrashReporterHolder(CrashReporter crashReporter) {
        NullChecks.checkNotNull(crashReporter, "crashReporter");
        this.crashReporter = crashReporter;
    }
}
