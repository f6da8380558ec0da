/*
 * Base for the widget-update JobIntentService that resolves its dependencies through a
 * ServiceComponentManager created lazily on first request. generatedComponent forwards to that
 * manager. onCreate performs a one-time injection of the concrete WidgetUpdateJobIntentService
 * before super.onCreate, so dependencies are in place before the job service begins.
 */
package sk.lorlevia.shmuapp.service;

import androidx.core.app.JobIntentService;

import managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import injection.WidgetUpdateJobIntentServiceInjector;

public abstract class WidgetUpdateJobIntentServiceBase extends JobIntentService implements GeneratedComponentManager {

    private volatile ServiceComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    WidgetUpdateJobIntentServiceBase() {
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Only the first caller under componentLock builds the manager. The volatile write then makes
     * it visible to later callers, which skip the lock entirely.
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
     * After the first successful path the injected flag is true, so a later call does nothing and
     * fields are never overwritten by a second injection.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((WidgetUpdateJobIntentServiceInjector) generatedComponent()).injectWidgetUpdateJobIntentService((WidgetUpdateJobIntentService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
