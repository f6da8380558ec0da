/*
 * Lets an implementer set up the radar widget configuration activity.
 */
package app.configuration;

import sk.lorlevia.shmuapp.configuration.RadarWidgetConfigurationActivity;

public interface RadarWidgetConfigurationCallback {

    void configure(RadarWidgetConfigurationActivity activity);

}
