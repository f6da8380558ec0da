package app.ui;

/**
 * Injection entry point that takes an Aladin pager page (AladinTabFragment).
 */
public interface AladinTabFragmentInjector {

    void injectAladinTabFragment(AladinTabFragment data);
}
