/*
 * Base class for AladinMapFragment that binds the fragment to a Hilt fragment component and
 * injects its fields. generatedComponent and inject share one component manager, which is created
 * lazily under a lock. Attaching wraps the host context a single time and then injects a single
 * time. The overridden getContext and onGetLayoutInflater both return contexts wrapped by
 * FragmentComponentManager instead of the raw host context.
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

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;


public abstract class Hilt_AladinMapFragment extends Fragment implements GeneratedComponentManager
{
  /**
   * Volatile, so the unlocked first check in getComponentManager only ever sees a fully
   * constructed manager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * inject runs from both onAttach overloads, and this flag makes only the first call do any work.
   */
  private boolean injected = false;

  /**
   * The package-private constructor limits subclasses to app.ui.
   */
  Hilt_AladinMapFragment()
  {
  }

  @Override
  public final Object generatedComponent()
  {
    return getComponentManager().generatedComponent();
  }

  private void initializeComponentContext()
  {
    // Built on the first attach only. A second attach keeps the old wrapper, and
    // onAttach(Activity) verifies it against the new activity.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // If this flag is true, getContext still returns the wrapper once the base fragment's
      // context is null.
      componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private ContextWrapper componentContext;
  private boolean componentContextReady;

  @Override public Context getContext()
  {
    // Returns null while unattached, unless the flag above allows the cached wrapper.
    if (super.getContext() == null && !componentContextReady) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override public void onAttach(Context context)
  {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
  {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's own context, so inflated views get a context tied to this fragment's
    // component.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  public final FragmentComponentManager getComponentManager()
  {
    if (componentManager == null) {
      // The second check under the lock stops two threads that both saw null from creating two
      // managers.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager()
  {
    return new FragmentComponentManager(this);
  }

  protected void inject()
  {
    if (!injected) {
      // Marked done before injecting, so an exception here is not retried. The cast requires this
      // instance to be an AladinMapFragment and the component to implement
      // AladinMapFragmentInjector.
      injected = true;
      ((AladinMapFragmentInjector) generatedComponent())
        .injectAladinMapFragment(
          (AladinMapFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // Fails with the given message if the earlier wrapper belongs to a different activity than the
    // one now attaching.
    Preconditions.checkState(
      componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
      "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
