/*
 * Wires CalbevexWidgetConfigurationActivity into the generated dependency component. The
 * constructor registers a context-available listener that calls inject. inject fetches the
 * component through a lazily created ActivityComponentManager and calls configure on the activity
 * once, guarded by a flag. The manager is built on first use under double-checked locking on a
 * private lock. The default ViewModel factory is routed through DefaultViewModelFactories.
 */
package sk.lorlevia.shmuapp.configuration;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.configuration.CalbevexWidgetConfigurationCallback;

import managers.ActivityComponentManager;

import viewmodel.DefaultViewModelFactories;

/**
 * Base class that injects CalbevexWidgetConfigurationActivity through the generated component.
 * Injection is done during super.onCreate, before the subclass's own onCreate code.
 */
public abstract class InjectableCalbevexWidgetConfigurationActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Private lock object used only while componentManager is being created.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    /**
     * Set before configure runs, so a repeated inject call on this instance does nothing.
     */
    private boolean injected = false;

    InjectableCalbevexWidgetConfigurationActivity() {
        // The listener must be registered before onCreate fires the context-available event, which
        // is why this happens in the constructor.
        setupInjection();
    }

    // Injects dependencies as soon as the activity's context is available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableCalbevexWidgetConfigurationActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // The first check avoids locking on every call once the manager exists. The second check,
        // under the lock, ensures only one manager is ever assigned.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Factory hook that a subclass can override to supply a different manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((CalbevexWidgetConfigurationCallback) generatedComponent()).configure((CalbevexWidgetConfigurationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The activity's ViewModel factory comes from
        // DefaultViewModelFactories.getActivityFactory, which is given the AppCompatActivity
        // default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
