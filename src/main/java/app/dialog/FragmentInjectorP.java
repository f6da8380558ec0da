package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking InjectableFragmentP.
 */
public interface FragmentInjectorP {
    void injectFragment(InjectableFragmentP fragment);
}
