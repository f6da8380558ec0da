/*
 * Base for AladinTabFragment that adds Hilt injection to a plain Fragment. Attaching through
 * either onAttach overload creates a context wrapper once and injects once. Injection goes through
 * a FragmentComponentManager built lazily under a lock. getContext, onGetLayoutInflater and the
 * view-model factory all route through that wrapper or manager, so the fragment must be attached
 * before they are useful.
 */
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

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;

public abstract class Hilt_AladinTabFragment extends Fragment implements GeneratedComponentManagerHolder {
	private ContextWrapper contextWrapper;
	private boolean disableContextFlag;
	/**
	 * Volatile, so the double-checked read in componentManager() cannot see a half-built manager.
	 */
	private volatile FragmentComponentManager componentManager;
	private final Object componentLock = new Object();
	private boolean injected = false;

	/**
	 * Package-private, so only classes in app.ui can extend this base.
	 */
	Hilt_AladinTabFragment() {}

	/**
	 * The wrapper and the flag are set together on the first call only; later calls leave both
	 * untouched, even after a new attach.
	 */
	private void initContext() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public Context getContext() {
		// Returns null while detached, unless the fix flag is disabled, in which case the wrapper
		// is returned.
		if (super.getContext() == null && !disableContextFlag) {
			return null;
		}
		initContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContext();
		injectOnce();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Clones the inflater with a wrapper around the inflater's own context, so views inflated
		// for this fragment get a fragment-wrapped context rather than the bare host one.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the manager exists, and the
	 * inner one stops two racing threads from each creating one.
	 */
	public final FragmentComponentManager componentManager() {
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

	protected void injectOnce() {
		if (!injected) {
			// Set before the callback runs, so the second onAttach overload does not call
			// injectAladinTabFragment again.
			injected = true;
			// The component object must implement AladinTabFragmentInjector, otherwise this cast
			// throws ClassCastException.
			final AladinTabFragmentInjector injector = ((AladinTabFragmentInjector) generatedComponent());
			injector.injectAladinTabFragment((AladinTabFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrapper = contextWrapper;
		// The check passes on the first attach, when no wrapper exists yet; it fails only if the
		// existing wrapper belongs to a different activity.
		Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments should not"
				+ " be retained.");
		initContext();
		injectOnce();
	}
}
