package di;

import sk.lorlevia.shmuapp.IstrocodeApplication;

/**
 * BaseApplication casts its component to this type, so the component must implement it.
 */
public interface IstrocodeApplicationInjector {
    void injectIstrocodeApplication(IstrocodeApplication application);
}
