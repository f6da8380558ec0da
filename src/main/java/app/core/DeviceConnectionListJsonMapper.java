/*
 * Converts a list of device connection records to a JSONArray and back by delegating each element
 * to the injected single-record converter. Element order is kept in both directions. The class
 * keeps no mutable state, so calls do not affect each other; any element that fails to convert
 * aborts the whole call with its exception.
 */
package app.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceConnectionListJsonMapper implements Converter<ArrayList<TemperatureRange>, JSONArray> {
    public final Converter<TemperatureRange, JSONObject> deviceConnectionJsonMapper;

    public DeviceConnectionListJsonMapper(Converter<TemperatureRange, JSONObject> deviceConnectionJsonMapper) {
        Intrinsics.checkNotNullParameter(deviceConnectionJsonMapper, "deviceConnectionJsonMapper");
        this.deviceConnectionJsonMapper = deviceConnectionJsonMapper;
    }

    @Override
    public JSONArray toJson(ArrayList<TemperatureRange> input) {
        Intrinsics.checkNotNullParameter(input, "input");
        JSONArray jsonArray = new JSONArray();
        // Each record becomes one array entry in list order; an empty list yields an empty array.
        for (TemperatureRange temperatureRange : input) {
            jsonArray.put(this.deviceConnectionJsonMapper.toJson(temperatureRange));
        }
        return jsonArray;
    }

    @Override
    public ArrayList<TemperatureRange> fromJson(JSONArray input) {
        try {
            Intrinsics.checkNotNullParameter(input, "input");
            ArrayList arrayList = new ArrayList();
            int length = input.length();
            // An empty array skips the loop and returns an empty list; otherwise indices 0 to
            // length-1 are visited once each, e.g. length 3 reads 0, 1 and 2.
            if (length > 0) {
                int i = 0;
                while (true) {
                    int next = i + 1;
                    // getJSONObject throws if an element is not an object, and that error
                    // propagates through sneakyThrow unchanged, so no partial list is returned.
                    JSONObject jsonObject = input.getJSONObject(i);
                    Converter<TemperatureRange, JSONObject> converter = this.deviceConnectionJsonMapper;
                    Intrinsics.checkNotNullExpressionValue(jsonObject, "jsonObject");
                    arrayList.add(converter.fromJson(jsonObject));
                    if (next >= length) {
                        break;
                    }
                    i = next;
                }
            }
            return arrayList;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
