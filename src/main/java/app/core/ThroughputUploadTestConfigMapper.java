/*
 * Converts lists of UploadTestConfig to and from a JSON array of objects, reporting failures to
 * AppLog and the CrashReporter instead of throwing. The untyped Converter methods cast their input
 * and delegate to the typed array methods, which call the per-object methods for each element.
 * Array conversion is all-or-nothing: any JSONException discards the partial result and yields an
 * empty array or list.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.speedtest.TestSize;
import app.collections.l_2;

public final class ThroughputUploadTestConfigMapper implements Converter {
    public final CrashReporter crashReporter;

    /**
     * The cast means a non-JSONArray input throws ClassCastException, which the catch in
     * fromJsonArray does not cover.
     */
    @Override
    public Object fromJson(Object input) {
        return fromJsonArray((JSONArray) input);
    }

    @Override
    public Object toJson(Object input) {
        return toJsonArray((List) input);
    }

    public ThroughputUploadTestConfigMapper(CrashReporter crashReporter) {
        l_2.f(crashReporter, "crashReporter");
        this.crashReporter = crashReporter;
    }

    public final JSONArray toJsonArray(List uploadTestConfig) {
        l_2.f(uploadTestConfig, "input");
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray();
            Iterator iterator = uploadTestConfig.iterator();
            while (iterator.hasNext()) {
                // A null element throws NullPointerException inside toJsonObject, which this catch
                // does not handle.
                jsonArray.put(toJsonObject((UploadTestConfig) iterator.next()));
            }
        } catch (JSONException exception) {
            AppLog.logError("ThroughputUploadTestConfigMapper", exception);
            crashReporter.report(exception);
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * url, http_method, url_suffix_range and test_size are always written. timeout_ms,
     * monitor_collection_rate_ms and probability appear only when non-null, so readers see those
     * keys as absent rather than null.
     */
    public final JSONObject toJsonObject(UploadTestConfig uploadTestConfig) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", uploadTestConfig.url);
        jsonObject.put("http_method", uploadTestConfig.httpMethod);
        Long timeoutMs = uploadTestConfig.timeoutMs;
        l_2.f(jsonObject, "<this>");
        l_2.f("timeout_ms", "key");
        if (timeoutMs != null) {
            jsonObject.put("timeout_ms", timeoutMs);
        }
        jsonObject.put("url_suffix_range", uploadTestConfig.urlSuffixRange);
        Long monitorCollectionRateMs = uploadTestConfig.monitorCollectionRateMs;
        l_2.f(jsonObject, "<this>");
        l_2.f("monitor_collection_rate_ms", "key");
        if (monitorCollectionRateMs != null) {
            jsonObject.put("monitor_collection_rate_ms", monitorCollectionRateMs);
        }
        // test_size is stored as TestSize.getValue(); reading uses TestSize.fromInt on the same
        // key.
        jsonObject.put("test_size", uploadTestConfig.testSize.getValue());
        Integer probability = uploadTestConfig.probability;
        l_2.f(jsonObject, "<this>");
        l_2.f("probability", "key");
        if (probability != null) {
            jsonObject.put("probability", probability);
        }
        return jsonObject;
    }

    /**
     * A missing url, http_method, url_suffix_range or test_size makes getString or getInt throw
     * JSONException. The optional keys default to 25000 for timeout, 0 for monitor rate and -1 for
     * probability, so an object written without timeout_ms reads back with 25000.
     */
    public final UploadTestConfig fromJsonObject(JSONObject jsonObject) throws JSONException {
        String url = jsonObject.getString("url");
        l_2.e(url, "jsonObject.getString(KEY_UPLOAD_URL)");
        String httpMethod = jsonObject.getString("http_method");
        l_2.e(httpMethod, "jsonObject.getString(KEY_UPLOAD_HTTP_METHOD)");
        Long timeoutMs = JsonExtractor.getLong(jsonObject, "timeout_ms");
        long timeout = timeoutMs != null ? timeoutMs.longValue() : 25000L;
        int urlSuffixRange = jsonObject.getInt("url_suffix_range");
        Long monitorRateMs = JsonExtractor.getLong(jsonObject, "monitor_collection_rate_ms");
        long monitorCollectionRate = monitorRateMs != null ? monitorRateMs.longValue() : 0L;
        TestSize testSize = TestSize.fromInt(jsonObject.getInt("test_size"));
        l_2.e(testSize, "getTestSizeFromInt(jsonO\u2026nt(KEY_UPLOAD_TEST_SIZE))");
        return new UploadTestConfig(url, httpMethod, timeout, urlSuffixRange, monitorCollectionRate, testSize, jsonObject.optInt("probability", -1));
    }

    public final ArrayList fromJsonArray(JSONArray jsonArray) {
        l_2.f(jsonArray, "input");
        ArrayList arrayList;
        try {
            arrayList = new ArrayList();
            // An empty array skips the loop and returns an empty list; otherwise indices 0 to size
            // - 1 are read in order. Example: with three elements where index 1 lacks url, index 0
            // parses, index 1 throws, and the whole result becomes an empty list.
            int size = jsonArray.length();
            if (size > 0) {
                int i = 0;
                while (true) {
                    int next = i + 1;
                    JSONObject object = jsonArray.getJSONObject(i);
                    l_2.e(object, "jsonObject");
                    arrayList.add(fromJsonObject(object));
                    if (next >= size) {
                        break;
                    }
                    i = next;
                }
            }
        } catch (JSONException exception) {
            AppLog.logError("ThroughputUploadTestConfigMapper", exception);
            crashReporter.report(exception);
            arrayList = new ArrayList();
        }
        return arrayList;
    }
}
