package injection;

import sk.lorlevia.shmuapp.service.WidgetUpdateIntentService;

/**
 * WidgetUpdateIntentServiceBase casts its component to this type, so the component must implement it.
 */
public interface WidgetUpdateIntentServiceInjector {
    void injectWidgetUpdateIntentService(WidgetUpdateIntentService service);
}
