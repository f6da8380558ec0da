package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking InjectableFragmentL.
 */
public interface FragmentInjectorL {
    void injectFragment(InjectableFragmentL fragment);
}
