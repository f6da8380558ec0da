/*
 * Declares a single method that receives a WarningsFragment for injection.
 */
package app.ui;

public
interface WarningsFragmentInjector {
    void inject(WarningsFragment fragment);
}
