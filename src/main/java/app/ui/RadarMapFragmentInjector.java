package app.ui;

/**
 * Declares the single method through which a RadarMapFragment receives its injected dependencies.
 */
public interface RadarMapFragmentInjector {

    void inject(RadarMapFragment fragment);
}
