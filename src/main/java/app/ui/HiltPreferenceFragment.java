package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import la.a_2;

import pa.g_2;

import ra.b_2;
import ra.d_2;

/**
 * Context wrapping and one-time injection. injectIfNeeded casts this to WarningSettingsFragment,
 * so only that subclass can use it.
 */
public abstract class HiltPreferenceFragment extends PreferenceFragmentCompat implements b_2 {
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    private volatile g_2 componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The wrapper is built once, on first need, and contextReady is recorded with it.
     */
    private void initContextWrapper(){
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            contextReady = a_2.a(super.getContext());
        }
    }

    /**
     * Double-checked locking. The volatile field publishes a fully built manager, and the second
     * check stops two threads from creating two.
     */
    public final g_2 componentManager() {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    @Override
    public Context getContext() {
        // Before attach the base context is null, and null is returned unless contextReady was
        // recorded earlier.
        if ((super.getContext() == null) && !contextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oa.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Both onAttach overloads call this, and the flag keeps injection to once.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((SettingsFragmentInjector) c()).injectSettingsFragment((WarningSettingsFragment) d_2.a(this));
        }
    }

    @Override
    public final Object c() {
        return componentManager().c();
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
        return result.cloneInContext(g_2.d(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is never rebuilt, so attaching to a different activity is rejected.
        ra.c_2.d((contextWrapper == null) || (g_2.e(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
