/*
 * Converts UdpJobResult to a JSONObject and back, adding UDP keys on top of the base fields that
 * JobResultJsonMapper reads and writes. Packets sent, payload size, target kbps, the
 * network-changed flag and the test name are required on read. The seven string fields are skipped
 * when null on write and read through the OrNull helpers. Echo factor is always written but
 * optional on read. Any throwable inside either method, including JSONException, is rethrown
 * unchanged through sneakyThrow rather than wrapped.
 */
package app.core;

import org.json.JSONObject;

public final class UdpResultJsonMapper extends JobResultJsonMapper {
    @Override
    public final Object toJson(Object o) {
        // Casts its argument, so anything other than a UdpJobResult throws ClassCastException.
        return toJsonObject((UdpJobResult) o);
    }

    @Override
    public final Object fromJson(Object o) {
        try {
            // The cast sits inside the try, so a ClassCastException from a non-JSONObject argument
            // is rethrown unchanged as well.
            JSONObject input = (JSONObject) o;
            ib.l_2.f(input, "input");

            // The id, times, task name and job type come from the parent mapper before any UDP key
            // is read.
            JobResultJsonMapper.BaseFields baseJobResult = super.toJsonInput(input);

            // getInt, getBoolean and getString throw JSONException for a missing key, which makes
            // these fields mandatory.
            int packetsSent = input.getInt("JOB_RESULT_PACKETS_SENT");
            int payloadSize = input.getInt("JOB_RESULT_PAYLOAD_SIZE");
            int targetKbps = input.getInt("JOB_RESULT_TARGET_SEND_KBPS");
            Float echoFactorOrNull = JsonExtractor.getFloatOrNull(input, "JOB_RESULT_ECHO_FACTOR");
            // A missing echo factor becomes 0.0f, because the result stores a primitive float.
            float echoFactor = echoFactorOrNull == null ? 0.0f : echoFactorOrNull.floatValue();

            String providerName = JsonExtractor.getStringOrNull(input, "JOB_RESULT_PROVIDER_NAME");
            String ip = JsonExtractor.getStringOrNull(input, "JOB_RESULT_IP");
            String host = JsonExtractor.getStringOrNull(input, "JOB_RESULT_HOST");
            String sentTimes = JsonExtractor.getStringOrNull(input, "JOB_RESULT_SENT_TIMES");
            String receivedTimes = JsonExtractor.getStringOrNull(input, "JOB_RESULT_RECEIVED_TIMES");
            String traffic = JsonExtractor.getStringOrNull(input, "JOB_RESULT_TRAFFIC");
            boolean networkChanged = input.getBoolean("JOB_RESULT_NETWORK_CHANGED");
            String events = JsonExtractor.getStringOrNull(input, "JOB_RESULT_EVENTS");

            String udpTaskName = input.getString("JOB_RESULT_TEST_NAME");
            long id = baseJobResult.id;
            long time = baseJobResult.time;
            String taskName = baseJobResult.taskName;
            String jobType = baseJobResult.jobType;
            long timeFinished = baseJobResult.timeFinished;
            String timeFinishedStr = baseJobResult.timeFinishedStr;
            ib.l_2.e(udpTaskName, "udpTaskName");

            // These are positional arguments: timeFinishedStr comes before jobType and
            // timeFinished, and both are Strings, so swapping them would still compile.
            UdpJobResult result = new UdpJobResult(
                    id,
                    time,
                    taskName,
                    timeFinishedStr,
                    jobType,
                    timeFinished,
                    packetsSent,
                    payloadSize,
                    targetKbps,
                    echoFactor,
                    providerName,
                    ip,
                    host,
                    sentTimes,
                    receivedTimes,
                    traffic,
                    networkChanged,
                    events,
                    udpTaskName
            );
            return result;
        } catch (Throwable thrown) {
            // sneakyThrow itself never returns; writing throw lets this method end without a
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    public final JSONObject toJsonObject(UdpJobResult input) {
        try {
            ib.l_2.f(input, "input");
            // Starts from the JSON object the parent builds with the base fields, so the UDP keys
            // are added to that same object.
            JSONObject output = super.toBaseJson(input);
            output.put("JOB_RESULT_PACKETS_SENT", input.packetsSent);
            output.put("JOB_RESULT_PAYLOAD_SIZE", input.payloadSize);
            output.put("JOB_RESULT_TARGET_SEND_KBPS", input.targetSendKbps);
            // Echo factor is always written, boxed as a Float, even when it is 0.
            output.put("JOB_RESULT_ECHO_FACTOR", Float.valueOf(input.echoFactor));
            String key = "JOB_RESULT_PROVIDER_NAME";
            String value = input.providerName;
            ib.l_2.f(output, "<this>");
            ib.l_2.f(key, "key");
            // A null string is skipped instead of being written, so fromJson finds the key absent
            // and reads it back as null.
            if (value != null) {
                output.put(key, value);
            }
            key = "JOB_RESULT_IP";
            value = input.ip;
            ib.l_2.f(output, "<this>");
            ib.l_2.f(key, "key");
            if (value != null) {
                output.put(key, value);
            }
            key = "JOB_RESULT_HOST";
            value = input.host;
            ib.l_2.f(output, "<this>");
            ib.l_2.f(key, "key");
            if (value != null) {
                output.put(key, value);
            }
            key = "JOB_RESULT_SENT_TIMES";
            value = input.sentTimes;
            ib.l_2.f(output, "<this>");
            ib.l_2.f(key, "key");
            if (value != null) {
                output.put(key, value);
            }
            key = "JOB_RESULT_RECEIVED_TIMES";
            value = input.receivedTimes;
            ib.l_2.f(output, "<this>");
            ib.l_2.f(key, "key");
            if (value != null) {
                output.put(key, value);
            }
            key = "JOB_RESULT_TRAFFIC";
            value = input.traffic;
            ib.l_2.f(output, "<this>");
            ib.l_2.f(key, "key");
            if (value != null) {
                output.put(key, value);
            }
            output.put("JOB_RESULT_NETWORK_CHANGED", input.networkChanged);
            key = "JOB_RESULT_EVENTS";
            value = input.events;
            ib.l_2.f(output, "<this>");
            ib.l_2.f(key, "key");
            if (value != null) {
                output.put(key, value);
            }
            // fromJson reads this key with getString, so it must be present for a round trip.
            output.put("JOB_RESULT_TEST_NAME", input.testName);
            return output;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates whatever its type.
        throw (T) thrown;
    }
}
