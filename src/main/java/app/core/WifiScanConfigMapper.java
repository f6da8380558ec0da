/*
 * Reads a WifiScanConfig from JSON by overlaying whichever keys are present on a fallback config,
 * and writes all five fields back under the same keys. Failures are logged through AppLog and
 * reported. The method then returns the fallback, or a JsonErrorFactory result, instead of
 * throwing.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import app.collections.l_2;

public final class WifiScanConfigMapper {
    public final CrashReporter crashReporter;

    public WifiScanConfigMapper(CrashReporter crashReporter) {
        l_2.f(crashReporter, "crashReporter");
        this.crashReporter = crashReporter;
    }

    public final WifiScanConfig fromJson(JSONObject json, WifiScanConfig defaultWifiScanConfig) {
        l_2.f(defaultWifiScanConfig, "fallbackConfig");
        // A null object skips parsing and returns the same fallback instance, not a copy.
        if (json == null) return defaultWifiScanConfig;
        try {
            // Lets the JSONException handler below compile; the extractors do not declare it.
            if (false) {
                throw (JSONException) null;
            }
            // Each key is read on its own, so a partial object merges with the fallback. For
            // example, {"count": 5} over a fallback with count 3 and interval 60000 yields count 5
            // and interval 60000.
            Integer count = JsonExtractor.getInteger(json, "count");
            Long sameLocationInterval = JsonExtractor.getLong(json, "same_location_interval_ms");
            Boolean informationElementsEnabled = JsonExtractor.getBoolean(json, "enable_information_elements");
            Integer informationElementsCount = JsonExtractor.getInteger(json, "information_elements_count");
            Integer informationElementsByteLimit = JsonExtractor.getInteger(json, "information_elements_byte_limit");
            // Any extractor returning null selects the fallback field. The boxed values unbox into
            // the primitive constructor parameters.
            return new WifiScanConfig(
                    count != null ? count : defaultWifiScanConfig.wifiScanCount,
                    sameLocationInterval != null ? sameLocationInterval : defaultWifiScanConfig.wifiScanSameLocationIntervalInMs,
                    informationElementsEnabled != null ? informationElementsEnabled : defaultWifiScanConfig.isCollectingInformationElementsEnabled,
                    informationElementsCount != null ? informationElementsCount : defaultWifiScanConfig.informationElementsCount,
                    informationElementsByteLimit != null ? informationElementsByteLimit : defaultWifiScanConfig.informationElementsByteLimit
            );
        } catch (JSONException exception) {
            AppLog.logError("WifiScanConfigMapper", exception);
            crashReporter.report(exception);
            return defaultWifiScanConfig;
        }
    }

    public final JSONObject toJson(WifiScanConfig wifiScanConfig) {
        l_2.f(wifiScanConfig, "input");
        try {
            JSONObject jsonObject = new JSONObject();
            // The keys written here are the same five that fromJson reads.
            jsonObject.put("count", wifiScanConfig.wifiScanCount);
            jsonObject.put("same_location_interval_ms", wifiScanConfig.wifiScanSameLocationIntervalInMs);
            jsonObject.put("enable_information_elements", wifiScanConfig.isCollectingInformationElementsEnabled);
            jsonObject.put("information_elements_count", wifiScanConfig.informationElementsCount);
            jsonObject.put("information_elements_byte_limit", wifiScanConfig.informationElementsByteLimit);
            return jsonObject;
        } catch (JSONException exception) {
            AppLog.logError("WifiScanConfigMapper", exception);
            // crashReporter is handed to JsonErrorFactory.create rather than called here, unlike
            // in fromJson.
            return JsonErrorFactory.create(crashReporter, exception);
        }
    }
}
