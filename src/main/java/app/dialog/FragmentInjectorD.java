package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking InjectableFragmentD.
 */
public interface FragmentInjectorD {
    void injectFragment(InjectableFragmentD fragment);
}
