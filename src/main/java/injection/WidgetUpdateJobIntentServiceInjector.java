package injection;

import sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService;

/**
 * WidgetUpdateJobIntentServiceBase casts its component to this type, so the component must implement it.
 */
public interface WidgetUpdateJobIntentServiceInjector {
    void injectWidgetUpdateJobIntentService(WidgetUpdateJobIntentService service);
}
