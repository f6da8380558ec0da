/*
 * Serves as the base class for WarnConfigurationActivity that connects it to the generated
 * dependency component. The constructor registers a listener so that inject runs as soon as the
 * context is available during super.onCreate. inject calls configure on the component once. The
 * component manager is built lazily under double-checked locking. The default ViewModel factory is
 * routed through DefaultViewModelFactories.
 */
package sk.lorlevia.shmuapp.configuration;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.configuration.WarnConfigurationCallback;

import managers.ActivityComponentManager;

import viewmodel.DefaultViewModelFactories;

public abstract class InjectableWarnConfigurationActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Private lock for creating componentManager only.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    /**
     * Flipped to true before configure, so later inject calls skip injection.
     */
    private boolean injected = false;

    InjectableWarnConfigurationActivity() {
        // Must run in the constructor so the listener is registered before onCreate fires the
        // event.
        setupInjection();
    }

    // Injects dependencies as soon as the activity's context is available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableWarnConfigurationActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile read avoids locking once set, and the inner check
        // ensures only one manager is created.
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
     * Hook that builds the manager on first use; subclasses may override it.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((WarnConfigurationCallback) generatedComponent()).configure((WarnConfigurationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the AppCompatActivity default factory to
        // DefaultViewModelFactories.getActivityFactory to obtain this activity's ViewModel
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
