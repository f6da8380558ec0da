package app.ui;

/**
 * Injection entry point that takes an AladinMapFragment.
 */
public interface ViewModelInjector {

    void injectViewModel(AladinMapFragment fragment);
}
