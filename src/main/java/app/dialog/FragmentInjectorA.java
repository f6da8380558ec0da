/*
 * ComponentFragmentA.inject casts c() to this type and passes the fragment to it.
 */
package app.dialog;

public interface FragmentInjectorA {
    void injectFragment(InjectableFragmentA fragment);
}
