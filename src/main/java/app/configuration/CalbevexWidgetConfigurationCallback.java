package app.configuration;

import sk.lorlevia.shmuapp.configuration.CalbevexWidgetConfigurationActivity;

public interface CalbevexWidgetConfigurationCallback {

    /**
     * Receives the calbevex widget configuration activity so the implementer can set it up.
     */
    void configure(CalbevexWidgetConfigurationActivity activity);

}
