package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.h1_2;
import androidx.preference.h_2;

import la.a_2;

import pa.g_2;

import ra.b_2;
import ra.d_2;

/**
 * Base for AppSettingsFragment. It wraps the attach context and injects the fragment once when it
 * is first attached.
 */
public abstract class HiltPreferenceFragment2 extends h_2 implements
        b_2 {

    // ContextWrapper cannot be initialized until after attach is called.
    private ContextWrapper contextWrapper;

    // Whether or not getContext() should access contextWrapper before initContext() is called.
    private boolean contextInjected;

    // Lock needed for double-checked locking.
    private final Object componentLock = new Object();
    // Guarded by componentLock.
    private volatile g_2 componentManager;
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            // Built only on the first call. Later calls keep this wrapper even if the underlying
            // context changes.
            contextWrapper = g_2.b(super.getContext(), this);
            contextInjected = a_2.a(super.getContext());
        }
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override
    public Context getContext() {
        // Returns null before attach unless a_2.a reported true. After that check, initContext
        // always leaves contextWrapper set.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        initContext();
        // contextWrapper is guaranteed to be non-null below due to the call to initContext above.
        return contextWrapper;
    }

    @Override
    public h1_2.b_2 getDefaultViewModelProviderFactory() {
        return oa.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager of this fragment, creating it on first use.
     */
    public final g_2 getComponentManager() {
        // Double-checked locking on a volatile field makes createComponentManager run at most once
        // across threads.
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
     * Creates a new component manager for this fragment. Can be overridden.
     */
    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    /**
     * Guarded by the injected flag, so injection runs once even if both onAttach overloads fire.
     * The flag is set first, so a failed injection is not repeated.
     */
    protected void inject() {
        if (!injected) {
            // Injects this fragment once, through the generated component.
            injected = true;
            FragmentInjector3 injector = ((FragmentInjector3) c());
            // c() must yield a FragmentInjector3, and d_2.a(this) must be an AppSettingsFragment.
            // Otherwise the casts throw ClassCastException.
            injector.injectFragment((AppSettingsFragment)
                    d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A repeated attach must come from the same activity as the existing wrapper. The first
        // attach passes because contextWrapper is still null.
        ra.c_2.d(
                contextWrapper == null
                        || g_2.e(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Inflation uses a cloned inflater whose context comes from g_2.d.
        return inflater.cloneInContext(g_2.d(inflater, this));
    }
}
