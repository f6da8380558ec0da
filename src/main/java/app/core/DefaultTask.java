/*
 * A task built with an empty string passed to the base constructor.
 */
package app.core;

public final class DefaultTask extends BaseTask {
    public DefaultTask() {
        super("");
    }
}
