/*
 * Lets an implementer set up the warn configuration activity.
 */
package app.configuration;

import sk.lorlevia.shmuapp.configuration.WarnConfigurationActivity;

public interface WarnConfigurationCallback {

    void configure(WarnConfigurationActivity activity);

}
