package sk.lorlevia.shmuapp.ui.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import fendatec.WeatherHistoryInjector;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.DefaultViewModelFactories;
import managers.ActivityComponentManager;

/**
 * Builds its component lazily and injects the activity once, as soon as a context is available.
 */
public abstract class WeatherHistoryBaseActivity extends AppCompatActivity
    implements GeneratedComponentManager {
  // Generated component holder for this activity
  private volatile ActivityComponentManager componentManager;

  // Lock used to guard componentManager instance creation
  private final Object componentLock = new Object();

  private boolean injected = false;

  WeatherHistoryBaseActivity() {
    super();
    // Registered in the constructor so the listener is in place before the context becomes
    // available.
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Returns the component manager of this activity, creating it lazily with double-checked locking.
   */
  public final ActivityComponentManager getComponentManager() {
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
   * Creates the {@link ActivityComponentManager} used to create the generated component returned by
   * {@link #generatedComponent()}. Subclasses may override this method to customize the creation of
   * the {@link ActivityComponentManager}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Performs Hilt injection.
   */
  protected void inject() {
    if (!injected) {
      // Set before injecting, so repeated or re-entrant calls return early. The component must
      // implement WeatherHistoryInjector, and this must be a WeatherHistoryActivity, or the casts
      // below throw ClassCastException.
      injected = true;
      ((WeatherHistoryInjector) generatedComponent()).inject((WeatherHistoryActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is passed in rather than dropped.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
