package managers;

import android.app.Activity;
import android.app.Application;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Gives an activity its component: the component the application created. The activity bases
 * cast it to their injector and hand it on to their fragments.
 */
public class ActivityComponentManager implements GeneratedComponentManager<Object> {
  protected final Activity activity;
  private volatile Object component;
  private final Object componentLock = new Object();

  public ActivityComponentManager(Activity activity) {
    this.activity = activity;
  }

  @Override
  public Object generatedComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  protected Object createComponent() {
    Application application = activity.getApplication();
    if (!(application instanceof GeneratedComponentManager)) {
      throw new IllegalStateException(
          "Injected activities need an Application that creates the component, found: "
              + (application == null ? null : application.getClass()));
    }
    return ((GeneratedComponentManager<?>) application).generatedComponent();
  }
}
