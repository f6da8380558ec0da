package di;

import android.app.Application;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import sk.lorlevia.shmuapp.IstrocodeApplication;

/**
 * Base of the application: creates the app's component lazily and injects the application's
 * fields in onCreate, before the subclass's onCreate goes on.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
  private volatile AppComponent component;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = new AppComponent(this);
        }
      }
    }
    return component;
  }

  @Override
  public void onCreate() {
    // The fields are set before super.onCreate(), so the subclass can use them right after it.
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((IstrocodeApplicationInjector) generatedComponent())
          .injectIstrocodeApplication((IstrocodeApplication) UnsafeCasts.unsafeCast(this));
    }
  }
}
