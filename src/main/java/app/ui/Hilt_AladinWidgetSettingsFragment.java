package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import viewmodel.DefaultViewModelFactories;

/**
 * Base for AladinWidgetSettingsFragment. It wraps the attach context and injects the fragment once
 * when it is first attached.
 */
public abstract class Hilt_AladinWidgetSettingsFragment extends PreferenceFragmentCompat implements
        GeneratedComponentManager {

    // ContextWrapper cannot be initialized until after attach is called.
    private ContextWrapper contextWrapper;

    // Whether or not getContext() should access contextWrapper before initContext() is called.
    private boolean contextInjected;

    // Lock needed for double-checked locking.
    private final Object componentLock = new Object();
    // Guarded by componentLock.
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            // The wrapper is built only once. A later attach keeps the first wrapper, and
            // onAttach(Activity) checks that its activity has not changed.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, and after detach, super.getContext() is null. The wrapper is returned
        // then only if FragmentGetContextFix reported true during initContext.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        initContext();
        // contextWrapper is guaranteed to be non-null below due to the call to initContext above.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager of this fragment, creating it on first use.
     */
    public final FragmentComponentManager getComponentManager() {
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
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Both onAttach overloads call this, so the flag keeps injection to one run. The flag is set
     * before the call, so an injector that throws is never retried.
     */
    protected void inject() {
        if (!injected) {
            // Injects this fragment once, through the generated component.
            injected = true;
            AladinWidgetSettingsFragmentInjector injector = ((AladinWidgetSettingsFragmentInjector) generatedComponent());
            // The result of UnsafeCasts.unsafeCast(this) must be an AladinWidgetSettingsFragment. Any other
            // subclass fails here with ClassCastException.
            injector.inject((AladinWidgetSettingsFragment)
                    UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The first attach has no wrapper yet. A later attach must resolve to the same activity,
        // or this check is given false with the message.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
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

        // Views inflated by this fragment use a clone whose context comes from FragmentComponentManager.d, not the
        // original inflater's context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
