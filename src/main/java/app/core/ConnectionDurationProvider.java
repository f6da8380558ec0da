/*
 * Reports a duration by reading the connection duration from the given source on every getDuration
 * call; the context only goes to the base class.
 */
package app.core;

public final class ConnectionDurationProvider extends DurationProviderBase {
    public final DurationSource source;

    public ConnectionDurationProvider(DurationSource source, ProviderContext providerContext) {
        super(providerContext);
        this.source = source;
    }

    @Override
    public long getDuration() {
        return this.source.getConnectionDuration();
    }
}
