/*
 * Contract for sending a byte payload with headers and an options int to an address, with progress
 * and the response delivered to a listener.
 */
package app.core;

import java.util.Map;

public interface DataTransport {

    void send(String address, byte[] data, Map headers, int options);

    void setListener(DataTransport.TransportListener listener);

    interface TransportListener {
        void onProgress(int current, int total);

        void onResponse(TransportResponse response);
    }
}
