package app.dialog;

/**
 * InjectedFragmentBravo casts its component to this type, so the component must implement it.
 */
public interface FragmentInjectorH {
    void injectFragment(SelectLocalityDialog fragment);
}
