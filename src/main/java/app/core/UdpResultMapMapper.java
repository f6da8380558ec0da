/*
 * Flattens a UdpJobResult into a HashMap under UDP keys. Null string fields are left out, and the
 * network-changed flag becomes 1 or 0. Unlike the JSON mapper, it writes no provider name or
 * traffic, and the echo factor passes through SpeedConverter.convert first.
 */
package app.core;

import conversion.SpeedConverter;

import java.util.HashMap;
import java.util.Map;

public final class UdpResultMapMapper implements JsonMapper {
    @Override
    public final Object toMap(Object o) {
        // Anything other than a UdpJobResult throws ClassCastException here.
        UdpJobResult input = (UdpJobResult) o;
        ib.l_2.f(input, "input");

        Map<String,Object> output = new HashMap<String,Object>();

        output.put("UDP_ECHO_FACTOR", SpeedConverter.convert(input.echoFactor));

        String key = "UDP_EVENTS";
        String value = input.events;
        ib.l_2.f(output, "<this>");
        if (value != null) {
            output.put(key, value);
        }
        key = "UDP_HOST";
        value = input.host;
        ib.l_2.f(output, "<this>");
        if (value != null) {
            output.put(key, value);
        }
        key = "UDP_IP";
        value = input.ip;
        ib.l_2.f(output, "<this>");
        if (value != null) {
            output.put(key, value);
        }
        output.put("UDP_NETWORK_CHANGED", input.networkChanged ? 1 : 0);
        output.put("UDP_PACKETS_SENT", input.packetsSent);
        output.put("UDP_PAYLOAD_SIZE", input.payloadSize);

        key = "UDP_RECEIVED_TIMES";
        value = input.receivedTimes;
        ib.l_2.f(output, "<this>");
        if (value != null) {
            output.put(key, value);
        }


        key = "UDP_SENT_TIMES";
        value = input.sentTimes;
        ib.l_2.f(output, "<this>");
        if (value != null) {
            output.put(key, value);
        }


        output.put("UDP_TARGET_SEND_KBPS", input.targetSendKbps);

        // The test name is put even when it is null, since HashMap accepts null values.
        output.put("UDP_TEST_NAME", input.testName);

        return output;
    }

}
