/*
 * When the fragment is attached, it wraps its context through FragmentComponentManager and injects
 * itself using the object from generatedComponent(), cast to RemoveLocationDialogInjector. The
 * FragmentComponentManager is created lazily under componentLock and reused. initContext builds
 * the wrapper once, and getContext and the layout inflater then use that same wrapper. Both
 * onAttach overloads ask for injection, and the injected flag lets only the first request run.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;

/**
 * Base for dialog fragments injected through RemoveLocationDialogInjector. The package-private constructor
 * confines subclasses to app.dialog.
 */
public abstract class Hilt_RemoveLocationDialog extends DialogFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private boolean isHiltContext;
    /**
     * Double-checked locking in getComponentManager needs this field to be volatile; without it,
     * another thread could see a partly built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_RemoveLocationDialog() {
    }

    private void initContext() {
        if(this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // This flag decides whether getContext may still return a wrapper when the superclass
            // context is null.
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if(this.componentManager == null) {
            synchronized(this.componentLock) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * The method is protected so that a subclass can supply its own manager. getComponentManager
     * calls it at most once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if(!this.injected) {
            // Setting the flag before the call means a re-entrant inject during injection does
            // nothing.
            this.injected = true;
            ((RemoveLocationDialogInjector)this.generatedComponent()).injectFragment((RemoveLocationDialog)UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // For example, before attach and with the flag false, this returns null. With the flag
        // true, it builds the wrapper from whatever super.getContext() returns at that moment.
        if(super.getContext() == null && !this.isHiltContext) {
            return null;
        } else {
            this.initContext();
            return this.contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context from
        // FragmentComponentManager.createContextWrapper rather than the inflater's own context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        // A wrapper left from an earlier attach must map to this activity. A different one fails
        // the condition handed to Preconditions.checkState.
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }
}
