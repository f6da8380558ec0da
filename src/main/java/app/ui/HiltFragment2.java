package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.o_2;
import androidx.lifecycle.h1_2;

import la.a_2;

import pa.g_2;

import ra.b_2;
import ra.c_2;
import ra.d_2;

/**
 * Base for CurrentWeatherFragment. It wraps the attach context and injects the fragment once when
 * it is first attached.
 */
public abstract class HiltFragment2 extends o_2 implements b_2 {

    // ContextWrapper cannot be initialized until after attach is called.
    private ContextWrapper contextWrapper;

    // Whether or not getContext() should access contextWrapper before initContext() is called.
    private boolean contextInjected;

    // Lock needed for double-checked locking.
    private final Object componentLock = new Object();
    // Guarded by componentLock.
    private volatile g_2 componentManager;
    private boolean injected = false;

    /**
     * Package-private, so only classes in app.ui can extend this base.
     */
    HiltFragment2() {}

    private void initContext() {
        if (contextWrapper == null) {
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
        // Returns null while unattached, unless a_2.a reported true when the wrapper was built.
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

    public final g_2 getComponentManager() {
        // Double-checked locking on a volatile field makes createComponentManager run at most
        // once.
        if (componentManager == null) {
            synchronized (componentLock) {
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
     * The flag is set before injecting, so repeated attaches, or an injector that throws, never
     * inject twice.
     */
    protected void inject() {
        if (!injected) {
            // Injects this fragment once, through the generated component.
            injected = true;
            // c() must return a SettingsInjector, and d_2.a(this) must be a
            // CurrentWeatherFragment. Otherwise the casts throw ClassCastException.
            SettingsInjector injector = ((SettingsInjector) c());
            injector.inject((CurrentWeatherFragment)
                    d_2.a(this));
        }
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

        // Layout inflation uses a clone whose context comes from g_2.d.
        return inflater.cloneInContext(g_2.d(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A re-attach must reuse the activity behind the existing wrapper. Otherwise this check is
        // given false.
        c_2.d(
                contextWrapper == null
                        || g_2.e(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initContext();
        inject();
    }
}
