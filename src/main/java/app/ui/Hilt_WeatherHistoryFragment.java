/*
 * Lets WeatherHistoryFragment receive Hilt injection on attach and hand out contexts and inflaters
 * that can reach its fragment component, with the view model factory from
 * DefaultViewModelFactories placed over the default one.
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

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;

/**
 * Same wrapping and injection as Hilt_WarningSettingsFragment. injectIfNeeded casts this to
 * WeatherHistoryFragment through WeatherHistoryInjector.
 */
public abstract class Hilt_WeatherHistoryFragment extends Fragment implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    /**
     * Created lazily under componentLock with a double check, so concurrent callers of
     * componentManager get the same instance.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so only classes in app.ui can extend it.
     */
    Hilt_WeatherHistoryFragment() {
    }

    private void initContextWrapper(){
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When Hilt's getContext fix flag is disabled, contextReady is true and getContext
            // keeps returning this wrapper after the fragment is detached.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach both conditions hold, so callers get null instead of a wrapper
        // around a null context.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Injection happens here, so injected fields are unset before attach and already set by
        // onCreate.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater clone gets a new wrapper around the inflater's own context, so inflated
        // views can reach this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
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

    protected void injectIfNeeded() {
        if (!injected) {
            // injected is set before the call, so when the Activity overload of onAttach runs
            // during the Context one, the second call skips injection.
            injected = true;
            ((WeatherHistoryInjector) generatedComponent()).injectFragment((WeatherHistoryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a new activity would keep a wrapper built for the old one, so
        // the check throws instead.
        Preconditions.checkState((contextWrapper == null) || (FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
