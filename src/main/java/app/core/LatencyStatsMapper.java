/*
 * Flattens a LatencyStats value into a string-keyed map. It writes two top-level entries, for
 * unreliability and events, and then one group of keys per server, numbered by the server's
 * zero-based position in the list. Each entry is written only when its value is non-null, so a
 * missing field drops its key instead of mapping it to null. Per-server key names come from
 * httpLatIndex.
 */
package app.core;

import app.collections.NullChecks;
import app.iteration.IndexGuards;

import java.util.HashMap;

public final class LatencyStatsMapper implements JsonMapper {
    @Override
    public final Object apply(Object obj) {
        LatencyStats latencyStats = (LatencyStats) obj;
        NullChecks.checkNotNull(latencyStats, "input");
        HashMap<String, Object> map = new HashMap<>();
        Integer unreliable = latencyStats.unreliable;
        NullChecks.checkNotNull(map, "<this>");
        if (unreliable != null) {
            map.put("SP_LAT_UNRELIABLE", unreliable);
        }
        String events = latencyStats.events;
        NullChecks.checkNotNull(map, "<this>");
        if (events != null) {
            map.put("SP_LAT_EVENTS", events);
        }
        // i is the current server's zero-based position, and i2 holds the next value so the loop
        // body can still use i.
        int i = 0;
        for (Object item : latencyStats.servers) {
            int i2 = i + 1;
            // Catches the counter wrapping past Integer.MAX_VALUE into a negative index and hands
            // that case to IndexGuards.
            if (i < 0) {
                IndexGuards.throwIndexOverflow();
            }
            // Every element is cast to ServerLatency, so an element of any other type throws
            // ClassCastException.
            ServerLatency serverLatency2 = (ServerLatency) item;
            // For the first server this gives SP_HTTP_LAT_0_NAME, and every key of the second
            // server starts with SP_HTTP_LAT_1_.
            String httpLatIndex = httpLatIndex(i, "_NAME");
            String name = serverLatency2.name;
            NullChecks.checkNotNull(map, "<this>");
            if (name != null) {
                map.put(httpLatIndex, name);
            }
            String httpLatIndex2 = httpLatIndex(i, "_URL");
            String url = serverLatency2.url;
            NullChecks.checkNotNull(map, "<this>");
            if (url != null) {
                map.put(httpLatIndex2, url);
            }
            String httpLatIndex3 = httpLatIndex(i, "_MEAN");
            Float mean = serverLatency2.mean;
            NullChecks.checkNotNull(map, "<this>");
            if (mean != null) {
                map.put(httpLatIndex3, mean);
            }
            String httpLatIndex4 = httpLatIndex(i, "_MEDIAN");
            Float median = serverLatency2.median;
            NullChecks.checkNotNull(map, "<this>");
            if (median != null) {
                map.put(httpLatIndex4, median);
            }
            String httpLatIndex5 = httpLatIndex(i, "_SUCC");
            Float success = serverLatency2.success;
            NullChecks.checkNotNull(map, "<this>");
            if (success != null) {
                map.put(httpLatIndex5, success);
            }
            String httpLatIndex6 = httpLatIndex(i, "_MAX");
            Integer max = serverLatency2.max;
            NullChecks.checkNotNull(map, "<this>");
            if (max != null) {
                map.put(httpLatIndex6, max);
            }
            String httpLatIndex7 = httpLatIndex(i, "_MIN");
            Integer min = serverLatency2.min;
            NullChecks.checkNotNull(map, "<this>");
            if (min != null) {
                map.put(httpLatIndex7, min);
            }
            String httpLatIndex8 = httpLatIndex(i, "_FULL");
            String full = serverLatency2.full;
            NullChecks.checkNotNull(map, "<this>");
            if (full != null) {
                map.put(httpLatIndex8, full);
            }
            String httpLatIndex9 = httpLatIndex(i, "_NR");
            Integer nr = serverLatency2.nr;
            NullChecks.checkNotNull(map, "<this>");
            if (nr != null) {
                map.put(httpLatIndex9, nr);
            }
            String httpLatIndex10 = httpLatIndex(i, "_IP");
            String ip = serverLatency2.ip;
            NullChecks.checkNotNull(map, "<this>");
            if (ip != null) {
                map.put(httpLatIndex10, ip);
            }
            String httpLatIndex11 = httpLatIndex(i, "_HOST");
            String host = serverLatency2.host;
            NullChecks.checkNotNull(map, "<this>");
            if (host != null) {
                map.put(httpLatIndex11, host);
            }
            // The index advances once per element, even when all of a server's fields are null and
            // nothing is written. This keeps the key numbers aligned with list positions.
            i = i2;
        }
        return map;
    }

    /**
     * Joins the fixed prefix, the decimal index and the suffix, so (2, "_MEAN") gives
     * SP_HTTP_LAT_2_MEAN.
     */
    public final String httpLatIndex(int i, String str) {
        return "SP_HTTP_LAT_" + i + str;
    }
}
