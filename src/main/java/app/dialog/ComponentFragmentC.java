/*
 * Base for dialog fragments that wrap their context with pa.g_2.b when attached. They then hand
 * themselves, cast to InjectableFragmentI, to the result of c() cast to FragmentInjectorI. The
 * object behind c() is created lazily under componentLock and reused for the life of the fragment.
 * The context wrapper is created once and serves both getContext and onGetLayoutInflater. Both
 * onAttach overloads call initContext and then inject, and the injected flag makes the second call
 * a no-op.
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

public abstract class ComponentFragmentC extends DialogFragment implements b_2 {
    private ContextWrapper contextWrapper;
    private boolean isHiltContext;
    private volatile pa.g_2 componentManager;
    private final Object componentLock = new Object();
    /**
     * The flag is set before injectFragment runs, so re-entry during injection cannot inject
     * twice, and it is never cleared afterwards.
     */
    private boolean injected = false;

    ComponentFragmentC() {
    }

    private void initContext() {
        if(this.contextWrapper == null) {
            this.contextWrapper = pa.g_2.b(super.getContext(), this);
            this.isHiltContext = a_2.a(super.getContext());
        }
    }

    public final pa.g_2 getComponentManager() {
        if(this.componentManager == null) {
            synchronized(this.componentLock) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from creating two instances.
                if(this.componentManager == null) {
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
        if(!this.injected) {
            this.injected = true;
            ((FragmentInjectorI)this.c()).injectFragment((InjectableFragmentI)ra.d_2.a(this));
        }

    }

    @Override
    public final Object c() {
        return this.getComponentManager().c();
    }

    @Override
    public Context getContext() {
        // Gives null only while unattached with the la.a_2.a flag false. Once a wrapper exists, it
        // is returned unchanged.
        if(super.getContext() == null && !this.isHiltContext) {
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
        // If a wrapper already exists, it must lead back to the activity now attaching; otherwise
        // ra.c_2.d gets false.
        ra.c_2.d(wrapper == null || pa.g_2.e(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }
}
