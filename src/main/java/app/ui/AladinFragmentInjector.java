package app.ui;

/**
 * Callback that receives the selected AladinFragment.
 */
public interface AladinFragmentInjector {
    void injectAladinFragment(AladinFragment fragment);
}
