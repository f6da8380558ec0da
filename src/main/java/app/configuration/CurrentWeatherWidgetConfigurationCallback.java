/*
 * Lets an implementer set up the current weather widget configuration activity.
 */
package app.configuration;

import sk.lorlevia.shmuapp.configuration.CurrentWeatherWidgetConfigurationActivity;

public interface CurrentWeatherWidgetConfigurationCallback {

    void configure(CurrentWeatherWidgetConfigurationActivity activity);

}
