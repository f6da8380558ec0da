/*
 * Prepares a ThemeDialog for injection. Attaching builds a component-aware wrapper of the host
 * context and calls injectOnce, which casts the generated component to ThemeDialogInjector and
 * passes the fragment to injectFragment. The FragmentComponentManager behind generatedComponent is
 * built lazily and shared by every later call, and whenever getContext returns a context it is the
 * same cached wrapper.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.GeneratedComponentManager;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;

public abstract class Hilt_ThemeDialog extends DialogFragment implements GeneratedComponentManager {

    /**
     * Mirrors isFragmentGetContextFixDisabled at wrapper creation, and when true it lets
     * getContext answer with the wrapper while detached.
     */
    private boolean hasBaseContext;
    private ContextWrapper contextWrapper;
    /**
     * Double-checked with componentLock, and volatile ensures readers outside the lock see a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager = null;
    private final Object componentLock = new Object();
    private boolean injectionDone = false;

    Hilt_ThemeDialog() {
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Both fields are set in the same pass, so hasBaseContext is never true without a
            // wrapper.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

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

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The object from generatedComponent() must implement ThemeDialogInjector or the cast throws.
     */
    protected void injectOnce() {
        if (!injectionDone) {
            // Set before the call, so neither a reattach nor an exception in injectFragment causes
            // a second injection.
            injectionDone = true;
            ((ThemeDialogInjector) generatedComponent()).injectFragment((ThemeDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory from super is passed along with this fragment, and the object
        // returned is whatever DefaultViewModelFactories builds.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, once super.getContext returns the host context to wrap.
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get the context from FragmentComponentManager.d.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes on the first attach, when no wrapper exists, but a later attach to another
        // activity throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
