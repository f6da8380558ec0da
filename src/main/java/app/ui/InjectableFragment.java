package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.contexts.ContextUtils;

import app.internal.ActivityContexts;
import app.internal.GeneratedComponentManager;
import app.internal.Preconditions;

import app.managers.ComponentManager;

import app.viewmodel.HiltViewModelFactory;

/**
 * Base fragment that wraps its context for component lookup and injects itself once on attach.
 */
public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager {

    private final Object componentLock = new Object();

    private boolean contextInitialized;

    private boolean injected;

    private ContextWrapper componentContext;

    /**
     * Volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager.
     */
    private volatile ComponentManager componentManager;


    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = ContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach this returns null, unless a wrapper was already built from a Hilt context.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        this.ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so lazy view model suppliers that fall back to this fragment
        // get the Hilt-aware factory.
        return HiltViewModelFactory.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);

        // The inflater is cloned so inflated views see the component-aware context.
        final LayoutInflater cloneInContext = baseLayoutInflater.cloneInContext(ComponentManager.createLayoutInflater(baseLayoutInflater, this));
        return cloneInContext;
    }

    /**
     * Double-checked locking: only one manager is ever created, even when threads race.
     */
    public final ComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        final ComponentManager manager = this.componentManager;

        return manager;
    }


    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }


    protected void inject() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run.
        if (!this.injected) {
            this.injected = true;
            ((TargetInjector)this.generatedComponent()).injectTarget((AboutAppFragment)ActivityContexts.contextOf(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.componentContext;

        // Attaching again to a different activity fails here, so retained fragments are not
        // supported.
        Preconditions.checkState(contextWrapper == null || ComponentManager.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        this.ensureContextWrapper();
        this.inject();
    }

    /**
     * Package-private: only classes in app.ui can subclass this.
     */
    InjectableFragment() {
        this.injected = false;
    }
}
