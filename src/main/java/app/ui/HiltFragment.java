package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import la.a_2;

import pa.g_2;

import ra.b_2;
import ra.c_2;
import ra.d_2;

/**
 * Same wrapping and injection as HiltPreferenceFragment. injectIfNeeded casts this to
 * WeatherHistoryFragment through WeatherHistoryInjector.
 */
public abstract class HiltFragment extends Fragment implements b_2 {
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    private volatile g_2 componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    HiltFragment() {
    }

    /**
     * Runs once. Later calls reuse the first wrapper and contextReady value.
     */
    private void initContextWrapper(){
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            contextReady = a_2.a(super.getContext());
        }
    }

    @Override
    public final Object c() {
        return componentManager().c();
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless contextReady was set during an earlier attach.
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

    /**
     * The volatile read skips the lock once the manager exists. The inner check stops a second
     * manager from being made under contention.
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

    /**
     * Both onAttach overloads reach this, and the flag makes injection happen only once.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((WeatherHistoryInjector) c()).injectFragment((WeatherHistoryFragment) d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The kept wrapper belongs to the first activity, so reattaching to another one fails this
        // check.
        c_2.d((contextWrapper == null) || (g_2.e(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
