/*
 * Base for an IntentService whose dependencies come from a ServiceComponentManager that is built
 * on first use. generatedComponent goes through componentManager. onCreate injects the concrete
 * WidgetUpdateIntentService before calling IntentService.onCreate, so injected fields are set
 * before the service starts work.
 */
package sk.lorlevia.shmuapp.service;

import android.app.IntentService;

import managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import injection.WidgetUpdateIntentServiceInjector;

public abstract class WidgetUpdateIntentServiceBase extends IntentService implements GeneratedComponentManager {

    private volatile ServiceComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * IntentService uses this name for its worker thread.
     */
    WidgetUpdateIntentServiceBase(String name) {
        super(name);
    }

    /**
     * The volatile field plus the second check inside componentLock ensure createComponentManager
     * runs at most once, even when several threads ask at the same time.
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Guarded by the injected flag, so injection happens once per instance no matter how often
     * inject is called.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((WidgetUpdateIntentServiceInjector) generatedComponent()).injectWidgetUpdateIntentService((WidgetUpdateIntentService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
