/*
 * Keeps one process-wide queue of labelled network jobs in static state. Producers add jobs at the
 * tail or the head while holding the list's lock and notify QueueProcessor whenever the enabled
 * flag is set. dequeue hands out the head job and returns null when the queue is empty or
 * disabled, so jobs wait in the queue until it is enabled again.
 */
package app.core;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkQueue {
    public static AtomicBoolean isEnabled = new AtomicBoolean(true);
    public static final LinkedList queue = new LinkedList();

    public static QueueItem dequeue() {
        try {
            synchronized (queue) {
                if (queue.isEmpty()) {
                    return null;
                } else if (isEnabled.get()) {
                    return (QueueItem) queue.pop();
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            // A failure while taking the head is logged and reported as null, the same result as
            // an empty queue.
            Logger.log(LogLevel.WARNING.low, "TUNetworkQueue", "Error retrieve first element from queue:", e);
            return null;
        }
    }

    public static void enqueueLast(Runnable run, String label) {
        Log2.debug("TUNetworkQueue", "Adding to Queue " + label);
        synchronized (queue) {
            queue.add(new QueueItem(run, label));
            if (isEnabled.get()) {
                // The call is made inside the synchronized block, so other enqueue or dequeue
                // calls on this lock wait until it returns.
                QueueProcessor.process();
            }
        }
    }

    public static void enqueueFirst(Runnable run, String label) {
        Log2.debug("TUNetworkQueue", "Adding to Queue " + label);
        synchronized (queue) {
            queue.push(new QueueItem(run, label));
            if (isEnabled.get()) {
                QueueProcessor.process();
            }
        }
    }
}
