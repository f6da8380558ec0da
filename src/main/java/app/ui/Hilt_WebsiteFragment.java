/*
 * Base fragment that connects a Fragment to a Hilt component. On attach it creates a context
 * wrapper, then injects the WebsiteFragment subclass once through the generated component. The
 * component manager is created lazily under double-checked locking. getContext and the layout
 * inflater hand out context wrappers from FragmentComponentManager, and the default view model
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
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;

public abstract class Hilt_WebsiteFragment extends Fragment
    implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    /**
     * Set from FragmentGetContextFix; when true, getContext keeps returning the wrapper even after
     * the fragment's own context has become null.
     */
    private boolean hasBaseContext;

    /**
     * volatile so that the unlocked first read in getComponentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Both onAttach overloads may run for one attach, and this flag makes sure injection happens
     * only once.
     */
    private boolean injected = false;

    Hilt_WebsiteFragment() {}

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    private void initContextWrapper() {
        // Built only once, so a later attach keeps the first wrapper and its base context.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = contextWrapper;
        // Fails when the fragment is attached again to a different activity while it still holds a
        // wrapper from the earlier one.
        Preconditions.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a wrapper, so views inflated through it get a context tied
        // to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager of this fragment, creating it on first use.
     *
     * @see #createComponentManager()
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Runs only once, under componentLock, and subclasses may override it to supply another
     * manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before inject, so it stays set even if inject throws; unsafeCast
            // assumes this instance is a WebsiteFragment.
            injected = true;
            ((WebsiteFragmentInjector) generatedComponent())
                .inject((WebsiteFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
