package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ra.b_2;

/**
 * Base that injects the fragment into its component once attached. The concrete subclass must be
 * an InjectableFragmentD.
 */
public abstract class InjectedFragmentAlpha extends androidx.fragment.app.m_2 implements b_2 {

    private boolean hasBaseContext;
    private ContextWrapper contextWrapper;
    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * instance.
     */
    private volatile pa.g_2 componentManager = null;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads call injectOnce, so this flag keeps injection to one run per
     * instance.
     */
    private boolean injectionDone = false;

    InjectedFragmentAlpha() {
    }

    /**
     * The wrapper is built once. hasBaseContext is taken from the context present at that moment.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = pa.g_2.b(super.getContext(), this);
            this.hasBaseContext = la.a_2.a(super.getContext());
        }
    }

    public final pa.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected pa.g_2 createComponentManager() {
        return new pa.g_2(this);
    }

    /**
     * The object from c() must implement FragmentInjectorD or the cast throws.
     */
    protected void injectOnce() {
        if (!injectionDone) {
            injectionDone = true;
            ((FragmentInjectorD) c()).injectFragment((InjectableFragmentD) ra.d_2.a(this));
        }
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override
    public Context getContext() {
        // Before attach, with no recorded base context, this returns null instead of building a
        // wrapper.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.h1_2.b_2 getDefaultViewModelProviderFactory() {
        return oa.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get the context from pa.g_2.d.
        return onGetLayoutInflater.cloneInContext(pa.g_2.d(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes on first attach. On a later attach the existing wrapper must sit over this same
        // activity, so a fragment kept across activities fails here.
        ra.c_2.d(contextWrapper == null || pa.g_2.e(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
