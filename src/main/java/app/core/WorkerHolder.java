/*
 * Holds a scheduler and a task runner passed in at construction, plus a worker thread field that
 * starts null.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

/**
 * Bundles up worker entities.
 */
public final class WorkerHolder {
    public final Scheduler scheduler;
    public final TaskRunner taskRunner;
    /**
     * Not set in the constructor, so it stays null until assigned.
     */
    public Thread workerThread;

    public WorkerHolder(Scheduler scheduler, TaskRunner taskRunner, ThreadFactory threadFactory) {
        this.scheduler = scheduler;
        this.taskRunner = taskRunner;
    }
}
