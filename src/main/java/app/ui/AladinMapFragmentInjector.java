/*
 * Declares the call that injects the dependencies of an AladinMapFragment.
 */
package app.ui;

public interface AladinMapFragmentInjector {

    void injectAladinMapFragment(AladinMapFragment fragment);
}
