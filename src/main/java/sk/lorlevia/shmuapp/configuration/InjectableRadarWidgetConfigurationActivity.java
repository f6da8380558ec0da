/*
 * Serves as the base class that injects RadarWidgetConfigurationActivity through the generated
 * dependency component. A context-available listener registered in the constructor calls inject
 * during super.onCreate. inject then calls configure exactly once. The ActivityComponentManager
 * behind generatedComponent is created lazily with double-checked locking on a private lock. The
 * default ViewModel factory is obtained from DefaultViewModelFactories.
 */
package sk.lorlevia.shmuapp.configuration;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.configuration.RadarWidgetConfigurationCallback;

import managers.ActivityComponentManager;

import viewmodel.DefaultViewModelFactories;

public abstract class InjectableRadarWidgetConfigurationActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Lock that is held only while the component manager is created.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    /**
     * Prevents configure from running more than once for this instance.
     */
    private boolean injected = false;

    InjectableRadarWidgetConfigurationActivity() {
        // The listener has to be registered before onCreate sends the context-available event,
        // hence the constructor call.
        setupInjection();
    }

    // Injects dependencies as soon as the activity's context is available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableRadarWidgetConfigurationActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Unlocked fast path once the manager exists. The second null check inside the lock
        // prevents two threads from each creating a manager.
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
     * Overridable supplier of the manager returned by getComponentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((RadarWidgetConfigurationCallback) generatedComponent()).configure((RadarWidgetConfigurationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes AppCompatActivity's default factory to
        // DefaultViewModelFactories.getActivityFactory and returns the factory it gives back.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
