package app.ui;

/**
 * Injection entry point that takes an AladinFragment.
 */
public interface AladinFragmentInjector {
    void injectAladinFragment(AladinFragment fragment);
}
