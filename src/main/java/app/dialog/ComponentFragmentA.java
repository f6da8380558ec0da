/*
 * Base for dialog fragments that, on attach, wrap their context with pa.g_2.b. They then pass
 * themselves, cast to InjectableFragmentA, to the result of c() cast to FragmentInjectorA. The
 * pa.g_2 instance behind c() is created lazily, once per fragment. The wrapper is built once and
 * then returned by getContext and used for the layout inflater. Both onAttach overloads set up the
 * context and then call inject, and a flag keeps injection to a single run.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import la.a_2;

import ra.b_2;

public abstract class ComponentFragmentA extends DialogFragment implements b_2 {
    private ContextWrapper contextWrapper;
    private boolean isHiltContext;
    /**
     * This field is volatile so that the unlocked first check in getComponentManager sees a fully
     * published instance.
     */
    private volatile pa.g_2 componentManager;
    private final Object componentLock = new Object();
    /**
     * The flag is never reset, so attaching the same instance again does not inject a second time.
     */
    private boolean injected = false;

    ComponentFragmentA() {
    }

    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = pa.g_2.b(super.getContext(), this);
            this.isHiltContext = a_2.a(super.getContext());
        }
    }

    public final pa.g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected pa.g_2 createComponentManager() {
        return new pa.g_2(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjectorA) this.c()).injectFragment((InjectableFragmentA) ra.d_2.a(this));
        }

    }

    @Override
    public final Object c() {
        return this.getComponentManager().c();
    }

    @Override
    public Context getContext() {
        // Returns null only while there is no superclass context and the la.a_2.a flag is false.
        // In every other case it returns the first wrapper built, even if the superclass context
        // is later gone.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        } else {
            this.initContext();
            return this.contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oa.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        return inflater.cloneInContext(pa.g_2.d(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A wrapper left from an earlier attach must lead back to this same activity; otherwise
        // ra.c_2.d receives false together with the retention message.
        ra.c_2.d(wrapper == null || pa.g_2.e(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }
}
