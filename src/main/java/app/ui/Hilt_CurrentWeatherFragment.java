package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;

/**
 * Base for CurrentWeatherFragment. It wraps the attach context and injects the fragment once when
 * it is first attached.
 */
public abstract class Hilt_CurrentWeatherFragment extends Fragment implements GeneratedComponentManager {

    // ContextWrapper cannot be initialized until after attach is called.
    private ContextWrapper contextWrapper;

    // Whether or not getContext() should access contextWrapper before initContext() is called.
    private boolean contextInjected;

    // Lock needed for double-checked locking.
    private final Object componentLock = new Object();
    // Guarded by componentLock.
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    /**
     * Package-private, so only classes in app.ui can extend this base.
     */
    Hilt_CurrentWeatherFragment() {}

    private void initContext() {
        if (contextWrapper == null) {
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
        // Returns null while unattached, unless FragmentGetContextFix reported true when the wrapper was built.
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

    public final FragmentComponentManager getComponentManager() {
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
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
    /**
     * The flag is set before injecting, so repeated attaches, or an injector that throws, never
     * inject twice.
     */
    protected void inject() {
        if (!injected) {
            // Injects this fragment once, through the generated component.
            injected = true;
            // generatedComponent() must return a CurrentWeatherFragmentInjector, and UnsafeCasts.unsafeCast(this) must be a
            // CurrentWeatherFragment. Otherwise the casts throw ClassCastException.
            CurrentWeatherFragmentInjector injector = ((CurrentWeatherFragmentInjector) generatedComponent());
            injector.inject((CurrentWeatherFragment)
                    UnsafeCasts.unsafeCast(this));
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

        // Layout inflation uses a clone whose context comes from FragmentComponentManager.d.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A re-attach must reuse the activity behind the existing wrapper. Otherwise this check is
        // given false.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initContext();
        inject();
    }
}
