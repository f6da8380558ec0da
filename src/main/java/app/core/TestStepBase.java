package app.core;

/**
 * Abstract and empty; it holds no state or behaviour itself.
 */
public abstract class TestStepBase {
}
