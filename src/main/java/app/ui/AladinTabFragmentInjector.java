package app.ui;

/**
 * Callback that receives an Aladin pager page (AladinTabFragment) through injectAladinTabFragment.
 */
public interface AladinTabFragmentInjector {

    void injectAladinTabFragment(AladinTabFragment data);
}
