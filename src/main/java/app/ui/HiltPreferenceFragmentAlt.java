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
 * Base for AladinWidgetSettingsFragment. It wraps the attach context and injects the fragment once
 * when it is first attached.
 */
public abstract class HiltPreferenceFragmentAlt extends h_2 implements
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
            // The wrapper is built only once. A later attach keeps the first wrapper, and
            // onAttach(Activity) checks that its activity has not changed.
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
        // Before attach, and after detach, super.getContext() is null. The wrapper is returned
        // then only if a_2.a reported true during initContext.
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
        // Double-checked locking on a volatile field. createComponentManager runs at most once,
        // even when several threads race here.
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
     * Both onAttach overloads call this, so the flag keeps injection to one run. The flag is set
     * before the call, so an injector that throws is never retried.
     */
    protected void inject() {
        if (!injected) {
            // Injects this fragment once, through the generated component.
            injected = true;
            FragmentInjector injector = ((FragmentInjector) c());
            // The result of d_2.a(this) must be an AladinWidgetSettingsFragment. Any other
            // subclass fails here with ClassCastException.
            injector.inject((AladinWidgetSettingsFragment)
                    d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The first attach has no wrapper yet. A later attach must resolve to the same activity,
        // or this check is given false with the message.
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

        // Views inflated by this fragment use a clone whose context comes from g_2.d, not the
        // original inflater's context.
        return inflater.cloneInContext(g_2.d(inflater, this));
    }
}
