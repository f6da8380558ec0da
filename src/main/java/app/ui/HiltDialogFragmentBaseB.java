package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import la.a_2;

import pa.g_2;

import ra.b_2;
import ra.c_2;
import ra.d_2;

public abstract class HiltDialogFragmentBaseB extends Fragment implements b_2 {
	private ContextWrapper contextWrapper;
	private boolean disableContextFlag;
	private volatile g_2 componentManager;
	private final Object componentLock = new Object();
	private boolean injected = false;

	HiltDialogFragmentBaseB() {}

	private void initContext() {
		if (contextWrapper == null) {
			contextWrapper = g_2.b(super.getContext(), this);
			disableContextFlag = a_2.a(super.getContext());
		}
	}

	@Override
	public final Object c() {
		return componentManager().c();
	}

	@Override
	public Context getContext() {
		// Null while unattached unless an earlier attach set disableContextFlag, in which case the
		// first wrapper is kept.
		if (super.getContext() == null && !disableContextFlag) {
			return null;
		}
		initContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return oa.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
		return inflater.cloneInContext(g_2.d(inflater, this));
	}

	/**
	 * Double-checked locking: the volatile read skips the lock once set, and the inner check stops
	 * two threads creating two managers.
	 */
	public final g_2 componentManager() {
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

	protected void injectOnce() {
		if (!injected) {
			// Set before injecting, so the second onAttach overload does not inject
			// PrecipitationFragment again.
			injected = true;
			final DialogInjector injector = ((DialogInjector) c());
			injector.inject((PrecipitationFragment) d_2.a(this));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrapper = contextWrapper;
		// The first attach passes because no wrapper exists yet; a later one must resolve to the
		// same activity.
		c_2.d(wrapper == null || g_2.e(wrapper) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments should not"
				+ " be retained.");
		initContext();
		injectOnce();
	}
}
