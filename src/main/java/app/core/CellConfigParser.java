/*
 * Converts a cell configuration between JSON and a CellConfig value in both directions, using the
 * same three keys. Parsing fills any key the extractor returns as null from a fallback config, and
 * on a JSON error it returns the whole fallback. Both directions log errors under the same tag.
 * Parsing gives the exception to the crash reporter, while serialising passes the reporter to
 * ErrorJsonFactory to build an error object.
 */
package app.core;

import app.collections.NullChecks;

import org.json.JSONException;
import org.json.JSONObject;

public final class CellConfigParser {
    public final CrashReporter crashReporter;

    public CellConfigParser(CrashReporter crashReporter) {
        NullChecks.checkNotNull(crashReporter, "crashReporter");
        this.crashReporter = crashReporter;
    }

    /**
     * Returns the fallback object itself for null JSON. For example, JSON carrying only
     * freshness_ms 5000 yields the fallback's min and max NR-ARFCN with freshness 5000.
     */
    public final CellConfig parseConfig(JSONObject jSONObject, CellConfig cellConfig) {
        CellConfig cellConfig2;
        NullChecks.checkNotNull(cellConfig, "fallbackConfig");
        if (jSONObject == null) {
            return cellConfig;
        }
        try {
            Long minValue = JsonExtractor.getLong(jSONObject, "nr_cell_min_nrarfcn");
            long min = minValue != null ? minValue.longValue() : cellConfig.minNrarfcn;
            Long maxValue = JsonExtractor.getLong(jSONObject, "nr_cell_max_nrarfcn");
            long max = maxValue != null ? maxValue.longValue() : cellConfig.maxNrarfcn;
            Long freshness = JsonExtractor.getLong(jSONObject, "freshness_ms");
            cellConfig2 = new CellConfig(min, max, freshness != null ? freshness.longValue() : cellConfig.freshnessMs);
        } catch (JSONException e) {
            AppLog.error("CellConfigMapper", e);
            this.crashReporter.report(e);
            cellConfig2 = cellConfig;
        }
        return cellConfig2;
    }

    public final JSONObject toJson(CellConfig cellConfig) {
        NullChecks.checkNotNull(cellConfig, "input");
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject();
            jSONObject.put("nr_cell_min_nrarfcn", cellConfig.minNrarfcn);
            jSONObject.put("nr_cell_max_nrarfcn", cellConfig.maxNrarfcn);
            jSONObject.put("freshness_ms", cellConfig.freshnessMs);
        } catch (JSONException e) {
            AppLog.error("CellConfigMapper", e);
            jSONObject = ErrorJsonFactory.create(this.crashReporter, e);
        }
        return jSONObject;
    }
}
