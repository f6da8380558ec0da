package app.ui;

/**
 * Implemented by the generated component to fill WarningsFragment's injected members.
 */
public
interface ComponentInjector {
    void inject(WarningsFragment fragment);
}
