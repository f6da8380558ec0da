/*
 * Applies a remote config to runtime features: it stops and optionally restarts the device
 * connection repository, queues a phone state update on every telephony repository's executor, and
 * attaches or detaches the disk logger from the shared AppLog listener list. The repositories and
 * logger are injected once and reused on each updateFeatures call.
 */
package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureToggler {

    public final DeviceConnectionRepository deviceConnectionRepository;
    public final List<PhoneStateRepository> telephonyPhoneStateRepositories;
    public final MlvisDiskLogger mlvisDiskLogger;

    public FeatureToggler(DeviceConnectionRepository deviceConnectionRepository,
                   List<PhoneStateRepository> telephonyPhoneStateRepositories,
                   MlvisDiskLogger mlvisDiskLogger) {
        this.deviceConnectionRepository = deviceConnectionRepository;
        this.telephonyPhoneStateRepositories = telephonyPhoneStateRepositories;
        this.mlvisDiskLogger = mlvisDiskLogger;
    }

    public void updateFeatures(final RemoteConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        AppLog.debug("FeatureToggler", Intrinsics.stringPlus("updateFeatures() called with: config = ", config));

        boolean topBool = config.features.deviceConnection.enabled;
        // Stopping first, unconditionally, means a disabled config leaves the repository stopped
        // and an enabled one starts it again from a stopped state.
        this.deviceConnectionRepository.stop();
        if (topBool) {
            this.deviceConnectionRepository.start();
        }
        for (PhoneStateRepository phoneStateRepository : this.telephonyPhoneStateRepositories) {
            // Updates run on each repository's own executor, so this method can return before they
            // finish.
            phoneStateRepository.executor.execute(new PhoneStateUpdateAction(phoneStateRepository));
        }
        if (config.features.diskLogging.enabled) {
            MlvisDiskLogger mlvisDiskLogger = this.mlvisDiskLogger;
            CopyOnWriteArrayList logListeners = AppLog.listeners;
            // The contains check keeps repeated enabled configs from adding the logger to the
            // shared list twice.
            if (!logListeners.contains(mlvisDiskLogger)) {
                logListeners.add(mlvisDiskLogger);
            }
        } else {
            MlvisDiskLogger oldMlvisDiskLogger = this.mlvisDiskLogger;
            AppLog.listeners.remove(oldMlvisDiskLogger);
        }
    }
}
