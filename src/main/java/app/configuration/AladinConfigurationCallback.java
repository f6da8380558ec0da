/*
 * Lets an implementer set up the Aladin configuration activity it receives.
 */
package app.configuration;

import sk.lorlevia.shmuapp.configuration.AladinConfigurationActivity;

public interface AladinConfigurationCallback {

    void configure(AladinConfigurationActivity activity);

}
