package widgetbase

import sk.lorlevia.shmuapp.widgets.WidgetCalbevexProvider
import sk.lorlevia.shmuapp.widgets.WidgetCurrentWeatherProvider
import sk.lorlevia.shmuapp.widgets.WidgetRadarProvider

/** The widget provider bases cast the app's component to these, so the component must implement them. */
interface WidgetCalbevexProviderInjector {
    fun injectWidgetCalbevexProvider(provider: WidgetCalbevexProvider)
}

interface WidgetRadarProviderInjector {
    fun injectWidgetRadarProvider(provider: WidgetRadarProvider)
}

interface WidgetCurrentWeatherProviderInjector {
    fun injectWidgetCurrentWeatherProvider(provider: WidgetCurrentWeatherProvider)
}
