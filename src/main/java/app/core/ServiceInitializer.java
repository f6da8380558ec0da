/*
 * Runs start-up in a fixed order: read the remote config, run the startup initialiser, register
 * common receivers, initialise phone state listeners on each telephony repository, apply feature
 * toggles, and finally start the task scheduler. Receiver registration holds the registry's lock,
 * and each repository's init lock plus its atomic flag guard its one-time initialisation.
 */
package app.core;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import platform.PlatformState;

public final class ServiceInitializer implements InitializationTask {

    public final JobScheduler serviceLocator;

    public ServiceInitializer(final JobScheduler serviceLocator) {
        Intrinsics.checkNotNullParameter(serviceLocator, "serviceLocator");
        this.serviceLocator = serviceLocator;
    }

    @Override
    public void run() {
        // The config is fetched before initialisation, and this same snapshot is later passed to
        // updateFeatures.
        RemoteConfig config = serviceLocator.getConfigRepository().getConfig();
        serviceLocator.getStartupInitializer().initialise();
        ReceiverRegistry receiverRegistry = serviceLocator.getReceiverRegistry();
        AppLog.info("ReceiverRegistry",
                StringBuilderFactory.create("Registering ").append(receiverRegistry.commonReceivers.size()).append(" common receivers: ").append(receiverRegistry.commonReceivers).toString());
        synchronized (receiverRegistry.lock) {
            final Iterator<ReceiverRegistry.ReceiverEntry> iterator = receiverRegistry.commonReceivers.iterator();
            while (iterator.hasNext()) {

                final ReceiverRegistry.ReceiverEntry receiverEntry = iterator.next();
                // Entries needing API level 23 or higher register only when PlatformState reports
                // ready; if it is not ready they are skipped and not retried in this method.
                if (receiverEntry.minApiLevel >= 23) {
                    if (PlatformState.getInstance().isReady()) {
                        receiverRegistry.register(receiverEntry.receiver);
                    }
                } else {
                    receiverRegistry.register(receiverEntry.receiver);
                }
            }
            final Unit unit = Unit.INSTANCE;
        }
        List<PhoneStateRepository> phoneStateRepo = serviceLocator.getTelephonyPhoneStateRepositories();
        for (PhoneStateRepository phoneStateRepository : phoneStateRepo) {
            AppLog.info("TelephonyPhoneStateRepo", Intrinsics.stringPlus("Initialising phone state listeners for TelephonyManager ", phoneStateRepository.telephonyManager));
            synchronized (phoneStateRepository.initLock) {
                // compareAndSet lets initialisation happen once per repository even if run is
                // called again; later calls only log.
                if (phoneStateRepository.initialised.compareAndSet(false, true)) {
                    phoneStateRepository.executor.execute(new PhoneStateInitAction(phoneStateRepository));
                } else {
                    AppLog.info("TelephonyPhoneStateRepo", "Already Initialised");
                }
                Unit unit2 = Unit.INSTANCE;
            }
        }
        // Feature updates come after the init step, so each repository's PhoneStateInitAction is
        // submitted to its executor before updateFeatures queues a PhoneStateUpdateAction there.
        serviceLocator.getFeatureToggler().updateFeatures(config);
        this.serviceLocator.getTaskScheduler().start();
    }
}
