/*
 * Looks up the component on the first request and keeps it for later calls; if the service's
 * Application is not a GeneratedComponentManager, the call throws IllegalStateException naming the
 * application's class, or null when there is none.
 */
package managers;

import android.app.Application;
import android.app.Service;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Gives a service its component: the component the application created, which the service bases
 * cast to their injector.
 */
public final class ServiceComponentManager implements GeneratedComponentManager<Object> {
  private final Service service;
  private Object component;

  public ServiceComponentManager(Service service) {
    this.service = service;
  }

  @Override
  public Object generatedComponent() {
    if (component == null) {
      Application application = service.getApplication();
      if (!(application instanceof GeneratedComponentManager)) {
        throw new IllegalStateException(
            "Injected services need an Application that creates the component, found: "
                + (application == null ? null : application.getClass()));
      }
      // With BaseApplication, this returns its single lazily created AppComponent, shared with
      // activities.
      component = ((GeneratedComponentManager<?>) application).generatedComponent();
    }
    return component;
  }
}
