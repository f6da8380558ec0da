/*
 * Gives AboutAppFragment dependency injection: on attach it wraps the host context, lazily builds
 * a component manager, and injects the fragment once through AboutAppFragmentInjector. getContext
 * and the layout inflater hand out wrappers bound to this fragment's component, and the view model
 * factory is routed through DefaultViewModelFactories.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import viewmodel.DefaultViewModelFactories;

public abstract class Hilt_AboutAppFragment extends Fragment implements GeneratedComponentManager {

    private final Object componentLock = new Object();

    /**
     * Holds the FragmentGetContextFix flag read when the wrapper is built; while true, getContext
     * keeps returning the wrapper after the base context is gone, otherwise it returns null then.
     */
    private boolean contextInitialized;

    private boolean injected;

    private ContextWrapper componentContext;

    private volatile FragmentComponentManager componentManager;


    /**
     * The wrapper is built once and kept; a later attach reuses it, and the check in
     * onAttach(Activity) limits that to the same activity.
     */
    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        this.ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        // Fragment.onAttach(Context) calls onAttach(Activity) when hosted by an activity, so both
        // overloads run; the injected flag keeps injection to a single time.
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);

        final LayoutInflater cloneInContext = baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
        return cloneInContext;
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built manager, and the lock stops two threads from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        final FragmentComponentManager manager = this.componentManager;

        return manager;
    }


    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }


    protected void inject() {
        // The flag is set before the call, so a failing injection is not retried.
        if (!this.injected) {
            this.injected = true;
            ((AboutAppFragmentInjector)this.generatedComponent()).injectTarget((AboutAppFragment)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.componentContext;

        // Throws IllegalStateException if the fragment is attached to a different activity than
        // the one its wrapper was made for.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        this.ensureContextWrapper();
        this.inject();
    }

    Hilt_AboutAppFragment() {
        this.injected = false;
    }
}
