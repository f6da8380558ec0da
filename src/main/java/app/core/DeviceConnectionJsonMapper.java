/*
 * Maps one device connection record, typed as TemperatureRange, to a flat JSONObject and back
 * using device_connection_ keys. toJson always writes the id and adds each optional field only
 * when non-null, nesting the cell tower as an object and the location as a JSON string. fromJson
 * reads the same keys, rebuilding the cell tower and location from their embedded JSON text. Blank
 * or malformed nested JSON is logged and becomes a null field rather than failing the record,
 * while a missing id or any other error escapes unchecked via sneakyThrow.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import network.NetworkGeneration;

/**
 * Holds no fields; both methods build fresh objects on each call, so one instance can serve any
 * number of conversions.
 */
public final class DeviceConnectionJsonMapper implements Converter<TemperatureRange, JSONObject> {
    @Override
    public JSONObject toJson(TemperatureRange input) {
        try {
            JSONObject cellTowerJson;
            // A null record throws here, before any output is built.
            Intrinsics.checkNotNullParameter(input, "input");
            JSONObject jsonObject = new JSONObject();
            // The id is written unconditionally and is the only key fromJson insists on.
            jsonObject.put("device_connection_id", input.connectionId);
            // Optional values are only written when present
            Long startTime = input.startTime;
            if (startTime != null) {
                jsonObject.put("device_connection_start_time", startTime);
            }
            Long endTime = input.endTime;
            if (endTime != null) {
                jsonObject.put("device_connection_end_time", endTime);
            }
            Integer connectionType = input.connectionType;
            if (connectionType != null) {
                jsonObject.put("device_connection_type", connectionType);
            }
            Integer mobileSubtype = input.mobileSubtype;
            if (mobileSubtype != null) {
                jsonObject.put("device_connection_mobile_subtype", mobileSubtype);
            }
            String wifiBssid = input.wifiBssid;
            if (wifiBssid != null) {
                jsonObject.put("device_connection_wifi_bssid", wifiBssid);
            }
            CellTowerInfo cellTowerInfo = input.cellTower;
            if (cellTowerInfo == null) {
                cellTowerJson = null;
            } else {
                // The cell tower is nested as a JSONObject, unlike the location below, which is
                // embedded as a JSON string.
                cellTowerJson = cellTowerInfo.toJson();
            }
            if (cellTowerJson != null) {
                jsonObject.put("device_connection_cell_tower", cellTowerJson);
            }
            Boolean isRoaming = input.isRoaming;
            if (isRoaming != null) {
                jsonObject.put("device_connection_is_roaming", isRoaming);
            }
            LocationInfo location = input.location;
            String locationJson = null;
            if (location != null) {
                locationJson = location.toJsonString();
            }
            // A null string from toJsonString is treated like an absent location and the key is
            // omitted.
            if (locationJson != null) {
                jsonObject.put("device_connection_location", locationJson);
            }
            Integer nrState = input.nrState;
            if (nrState != null) {
                jsonObject.put("device_connection_nr_state", nrState);
            }
            Long lastTaskTime = input.lastTaskTime;
            if (lastTaskTime != null) {
                jsonObject.put("device_connection_last_task_time", lastTaskTime);
            }
            return jsonObject;
        } catch (Throwable throwable) {
            // Any error, including a JSONException from put, is rethrown as the same object, not
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public TemperatureRange fromJson(JSONObject input) {
        try {
            CellTowerInfo cellTowerInfo;
            Intrinsics.checkNotNullParameter(input, "input");
            // getString throws JSONException when the id is missing, so a record without one fails
            // the whole call through the catch below.
            String connectionId = input.getString("device_connection_id");
            Intrinsics.checkNotNullExpressionValue(connectionId, "input.getString(KEY_DEVICE_CONNECTION_ID)");
            Integer connectionType = JsonExtractor.getIntOrNull(input, "device_connection_type");
            Integer mobileSubtype = JsonExtractor.getIntOrNull(input, "device_connection_mobile_subtype");
            Long startTime = JsonExtractor.getLongOrNull(input, "device_connection_start_time");
            Long endTime = JsonExtractor.getLongOrNull(input, "device_connection_end_time");
            String cellTowerRaw = JsonExtractor.getStringOrNull(input, "device_connection_cell_tower");
            // Empty or whitespace-only text counts as absent; e.g. "  " becomes null, logs the
            // warning and yields no cell tower, exactly as a missing key does.
            String cellTowerString = cellTowerRaw != null && (cellTowerRaw.length() == 0 || StringsKt.isBlank(cellTowerRaw)) ? null : cellTowerRaw;
            if (cellTowerString == null) {
                AppLog.warning("CellTower", "Null or blank JSON");
                cellTowerInfo = null;
            } else {
                try {
                    JSONObject cellTowerJson = new JSONObject(cellTowerString);
                    NetworkGeneration.Companion companion = NetworkGeneration.Companion;
                    // A missing generation falls back to UNKNOWN's name so fromName still receives
                    // a name; each other tower field stays null when its key is absent.
                    String optString = cellTowerJson.optString("cell_tower_network_generation", NetworkGeneration.UNKNOWN.name());
                    cellTowerInfo = new CellTowerInfo(companion.fromName(optString), JsonExtractor.getStringOrNull(cellTowerJson, "cell_tower_mcc"), JsonExtractor.getStringOrNull(cellTowerJson, "cell_tower_mnc"), JsonExtractor.getIntOrNull(cellTowerJson, "cell_tower_lac"), JsonExtractor.getIntOrNull(cellTowerJson, "cell_tower_pci"), JsonExtractor.getLongOrNull(cellTowerJson, "cell_tower_cid"), JsonExtractor.getIntOrNull(cellTowerJson, "cell_tower_bandwidth"), JsonExtractor.getIntOrNull(cellTowerJson, "cell_tower_rfcn"));
                } catch (JSONException e) {
                    // Malformed tower JSON is logged with its text and dropped, letting the rest
                    // of the record still parse.
                    AppLog.error("CellTower", Intrinsics.stringPlus("Trying to parse invalid JSON: ", cellTowerString));
                    cellTowerInfo = null;
                }
            }
            String wifiBssid = JsonExtractor.getStringOrNull(input, "device_connection_wifi_bssid");
            Boolean roaming = JsonExtractor.getBooleanOrNull(input, "device_connection_is_roaming");
            // A missing roaming key reads as false rather than null.
            boolean isRoaming = roaming == null ? false : roaming.booleanValue();
            String locationRaw = JsonExtractor.getStringOrNull(input, "device_connection_location");
            // Same blank rule as the cell tower, but an absent or blank location is not logged.
            String locationString = locationRaw != null && (locationRaw.length() == 0 || StringsKt.isBlank(locationRaw)) ? null : locationRaw;
            LocationInfo locationInfo;
            if (locationString == null) {
                locationInfo = null;
            } else {
                try {
                    JSONObject locationJson = new JSONObject(locationString);
                    // Every location field is optional and read independently; the two
                    // accuracy-in-metres values are floats, the rest doubles, longs, a boolean and
                    // a string.
                    locationInfo = new LocationInfo(JsonExtractor.getDoubleOrNull(locationJson, "altitude"), JsonExtractor.getDoubleOrNull(locationJson, "latitude"), JsonExtractor.getDoubleOrNull(locationJson, "longitude"), JsonExtractor.getDoubleOrNull(locationJson, "accuracy"), JsonExtractor.getLongOrNull(locationJson, "age"), JsonExtractor.getBooleanOrNull(locationJson, "mocking_enabled"), JsonExtractor.getDoubleOrNull(locationJson, "speed"), JsonExtractor.getLongOrNull(locationJson, "time"), JsonExtractor.getStringOrNull(locationJson, "provider"), JsonExtractor.getDoubleOrNull(locationJson, "msl_altitude_meters"), JsonExtractor.getFloatOrNull(locationJson, "msl_altitude_accuracy_meters"), JsonExtractor.getFloatOrNull(locationJson, "altitude_accuracy_meters"));
                } catch (JSONException e) {
                    // Malformed location JSON is logged and dropped, as with the cell tower,
                    // without failing the record.
                    AppLog.error("LocationCoreResult", Intrinsics.stringPlus("Trying to parse invalid JSON: ", locationString));
                    locationInfo = null;
                }
            }
            // The nr state and last task time are read inline here and stay null when their keys
            // are missing.
            return new TemperatureRange(connectionId, connectionType, mobileSubtype, startTime, endTime, cellTowerInfo, wifiBssid, isRoaming, locationInfo, null, null, JsonExtractor.getIntOrNull(input, "device_connection_nr_state"), JsonExtractor.getLongOrNull(input, "device_connection_last_task_time"), 1536);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
