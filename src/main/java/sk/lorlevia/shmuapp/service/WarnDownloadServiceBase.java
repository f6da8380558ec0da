/*
 * Base for a JobIntentService that gets its dependencies through a lazily built
 * ServiceComponentManager. componentManager creates the manager once, and generatedComponent
 * delegates to it. onCreate injects the concrete WarnDownloadService before the framework's own
 * onCreate runs, so injected members are ready for the rest of the service lifecycle.
 */
package sk.lorlevia.shmuapp.service;

import androidx.core.app.JobIntentService;

import managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import injection.WarnDownloadServiceInjector;

public abstract class WarnDownloadServiceBase extends JobIntentService implements GeneratedComponentManager {

    private volatile ServiceComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    WarnDownloadServiceBase() {
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * manager, and componentLock ensures only one thread calls createComponentManager.
     */
    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * The injected flag makes repeat calls a no-op, so a subclass may call inject again without
     * being injected twice.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((WarnDownloadServiceInjector) generatedComponent()).injectWarnDownloadService((WarnDownloadService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
