/*
 * Flattens a DownloadStats value into a string-keyed map, one key per field, for use as a
 * JsonMapper. Time, file sizes, times and events are written only when non-null, so those keys may
 * be missing. Every other key is always put, with whatever value the field holds.
 */
package app.core;

import app.collections.NullChecks;

import java.util.HashMap;

public final class DownloadStatsMapper implements JsonMapper {
    @Override
    public final Object apply(Object obj) {
        // Any argument other than a DownloadStats fails this cast with ClassCastException.
        DownloadStats downloadStats = (DownloadStats) obj;
        NullChecks.checkNotNull(downloadStats, "input");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SP_DL_TTS", downloadStats.tts);
        map.put("SP_DL_SPEED", downloadStats.speed);
        map.put("SP_DL_SPEED_TRIMMED", downloadStats.speedTrimmed);
        map.put("SP_DL_SIZE", downloadStats.size);
        Long time = downloadStats.time;
        NullChecks.checkNotNull(map, "<this>");
        // The absent key tells consumers that no value was recorded, where a present key would map
        // to null.
        if (time != null) {
            map.put("SP_DL_TIME", time);
        }
        String fileSizes = downloadStats.fileSizes;
        NullChecks.checkNotNull(map, "<this>");
        if (fileSizes != null) {
            map.put("SP_DL_FILESIZES", fileSizes);
        }
        String times = downloadStats.times;
        NullChecks.checkNotNull(map, "<this>");
        if (times != null) {
            map.put("SP_DL_TIMES", times);
        }
        map.put("SP_CDN", downloadStats.cdn);
        map.put("SP_DL_IP", downloadStats.ip);
        map.put("SP_DL_HOST", downloadStats.host);
        map.put("SP_DL_THREADS", downloadStats.threads);
        map.put("SP_DL_UNRELIABLE", downloadStats.unreliable);
        String events = downloadStats.events;
        NullChecks.checkNotNull(map, "<this>");
        if (events != null) {
            map.put("SP_DL_EVENTS", events);
        }
        return map;
    }
}
