/*
 * Reports elapsed milliseconds by passing its data source to
 * ElapsedTimeDataSource.readElapsedMillis on every call, and hands the event recorder to the
 * ElapsedTimeProvider parent.
 */
package app.core;

public final class ElapsedTimeTask extends ElapsedTimeProvider {
    public final ElapsedTimeDataSource source;

    public ElapsedTimeTask(ElapsedTimeDataSource elapsedTimeDataSource, EventRecorder eventRecorder) {
        super(eventRecorder);
        this.source = elapsedTimeDataSource;
    }

    @Override
    public long getElapsedMillis() {
        return ElapsedTimeDataSource.readElapsedMillis(this.source);
    }
}
