package app.dialog;

/**
 * Same single-method shape as FragmentInjectorA, taking InjectableFragmentM.
 */
public interface FragmentInjectorM {
    void injectFragment(InjectableFragmentM fragment);
}
