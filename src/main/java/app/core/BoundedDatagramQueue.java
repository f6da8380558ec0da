/*
 * Limits a datagram queue to batch size times batch count entries. hasCapacity turns false once
 * that many datagrams have been enqueued or the stopped flag is set.
 */
package app.core;

import java.nio.channels.DatagramChannel;

public final class BoundedDatagramQueue extends AbstractDatagramQueue {
    public int count;
    public int capacity;

    public BoundedDatagramQueue(QueueConfig config, DatagramChannel channel, PacketPool packetPool, ErrorCallback errorCallback, TaskScheduler scheduler) {
        super(config, channel, packetPool, errorCallback, scheduler);
        this.count = 0;
        // Example: a batch size of 10 and a batch count of 5 give 50; the int product can overflow
        // for large settings.
        this.capacity = config.getBatchSize() * config.getBatchCount();
    }

    @Override
    public final boolean hasCapacity() {
        return this.count < this.capacity && !this.stopped.get();
    }

    @Override
    public final void enqueue(Datagram datagram) {
        this.datagrams.add(datagram);
        // count only rises here; this class never lowers it.
        ++this.count;
    }
}
