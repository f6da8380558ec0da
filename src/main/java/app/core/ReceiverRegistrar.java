/*
 * Declares how receivers are created, registered and unregistered for a given ValuePoint entry.
 */
package app.core;

import android.content.BroadcastReceiver;

import receiver.ValuePoint;

public interface ReceiverRegistrar {
    public BroadcastReceiver createReceiver(ValuePoint arrayEntry);
    public void registerReceiver(ValuePoint arrayEntry);
    public void unregisterReceiver(ValuePoint arrayEntry, BroadcastReceiver receiver);
}
