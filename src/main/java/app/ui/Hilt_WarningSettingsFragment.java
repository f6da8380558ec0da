/*
 * Base class that gives WarningSettingsFragment Hilt injection and a context that can reach its
 * component. On attach it wraps the host context and then injects the fragment once through
 * WarningSettingsFragmentInjector, so injected fields are ready when onAttach returns. getContext
 * and the layout inflater both hand out wrapped contexts, and view models get the factory from
 * DefaultViewModelFactories built on top of the default one.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import viewmodel.DefaultViewModelFactories;

public abstract class Hilt_WarningSettingsFragment extends PreferenceFragmentCompat implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    /**
     * Volatile together with componentLock gives double-checked creation, so only one
     * FragmentComponentManager is made even when threads race.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextWrapper(){
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // contextReady records whether Hilt's getContext fix flag is disabled. When it is,
            // getContext keeps returning the wrapper after detach instead of returning null.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        if ((super.getContext() == null) && !contextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        // The flag prevents a second injection when both onAttach overloads run for the same
        // attach.
        if (!injected) {
            injected = true;
            ((WarningSettingsFragmentInjector) generatedComponent()).injectWarningSettingsFragment((WarningSettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a wrapper, so views inflated by this fragment can reach the
        // fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is attached to an activity other than the one its wrapper was
        // built from, since the wrapper and the injected objects belong to the first activity.
        Preconditions.checkState((contextWrapper == null) || (FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
