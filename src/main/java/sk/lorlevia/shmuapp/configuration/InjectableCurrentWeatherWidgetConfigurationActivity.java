/*
 * Serves as the base class that injects CurrentWeatherWidgetConfigurationActivity through the
 * generated dependency component. The constructor hooks a context-available listener, so inject
 * runs during super.onCreate. inject calls configure once, guarded by a flag. getComponentManager
 * builds the ActivityComponentManager lazily with double-checked locking, and generatedComponent
 * reads from it. ViewModel creation goes through DefaultViewModelFactories.
 */
package sk.lorlevia.shmuapp.configuration;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.configuration.CurrentWeatherWidgetConfigurationCallback;

import managers.ActivityComponentManager;

import viewmodel.DefaultViewModelFactories;

public abstract class InjectableCurrentWeatherWidgetConfigurationActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Lock used only to serialize creation of componentManager.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    /**
     * Once true, further inject calls return without configuring again.
     */
    private boolean injected = false;

    InjectableCurrentWeatherWidgetConfigurationActivity() {
        // Registered in the constructor so the listener exists before onCreate dispatches the
        // context-available event.
        setupInjection();
    }

    // Injects dependencies as soon as the activity's context is available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableCurrentWeatherWidgetConfigurationActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // The volatile field makes the unlocked read safe. The re-check under componentLock keeps
        // two racing threads from both creating a manager.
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
     * Supplies the manager on first use; can be overridden to provide another one.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // Throws ClassCastException unless this object is a
            // CurrentWeatherWidgetConfigurationActivity, the type the component's configure method
            // takes.
            this.injected = true;
            ((CurrentWeatherWidgetConfigurationCallback) generatedComponent()).configure((CurrentWeatherWidgetConfigurationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps AppCompatActivity's default ViewModel factory via
        // DefaultViewModelFactories.getActivityFactory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
