package widgetbase

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import dagger.hilt.internal.GeneratedComponentManager
import sk.lorlevia.shmuapp.widgets.WidgetRadarProvider

/**
 * Base of [WidgetRadarProvider]: sets its fields from the app's component when a broadcast arrives,
 * before the provider's callbacks run.
 */
abstract class BaseRadarWidgetProvider : AppWidgetProvider() {

    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        inject(context)
        super.onReceive(context, intent)
    }

    protected fun inject(context: Context) {
        if (!injected) {
            injected = true
            val component = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent()
            (component as WidgetRadarProviderInjector).injectWidgetRadarProvider(this as WidgetRadarProvider)
        }
    }
}
