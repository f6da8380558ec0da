/*
 * Serves as the base class for AladinConfigurationActivity that wires it into the generated
 * dependency component. The constructor registers a context-available listener, so inject runs
 * during super.onCreate, before the subclass's own onCreate code. inject calls configure on the
 * component exactly once. The component manager behind generatedComponent is created lazily under
 * double-checked locking, and ViewModels are obtained through DefaultViewModelFactories.
 */
package sk.lorlevia.shmuapp.configuration;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.configuration.AladinConfigurationCallback;

import managers.ActivityComponentManager;

import viewmodel.DefaultViewModelFactories;

public abstract class InjectableAladinConfigurationActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Dedicated lock for creating componentManager, so locking does not contend with other code
     * that synchronizes on the activity.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    /**
     * Guards against running configure twice if inject is called again on the same instance.
     */
    private boolean injected = false;

    InjectableAladinConfigurationActivity() {
        // Registration must happen in the constructor, because the listener has to be in place
        // before onCreate dispatches the context-available event.
        setupInjection();
    }

    // Injects dependencies as soon as the activity's context is available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableAladinConfigurationActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside stops two threads from each creating one.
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
     * Overridable hook that supplies the manager used by getComponentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((AladinConfigurationCallback) generatedComponent()).configure((AladinConfigurationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands AppCompatActivity's default factory to
        // DefaultViewModelFactories.getActivityFactory, which returns the factory used for this
        // activity's ViewModels.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
