/*
 * Converts between a JSON array of objects keyed latitude, longitude and server and a list of
 * TestServerLocation. Both directions catch JSONException, log it, pass it to the crash reporter
 * and return an empty array or list instead of throwing. A single malformed element therefore
 * discards the whole list, not just that entry.
 */
package app.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfigMapper {
    public final CrashReporter crashReporter;

    public ServerConfigMapper(CrashReporter crashReporter) {
        ib.l_2.f(crashReporter, "crashReporter");
        this.crashReporter = crashReporter;
    }

    public final ArrayList<TestServerLocation> fromJson(JSONArray input) {
        ib.l_2.f(input, "input");
        ArrayList<TestServerLocation> serverArrayList = null;

        try {
            serverArrayList = new ArrayList<TestServerLocation>();

            int length = input.length();
            // An empty array returns the new empty list at once; the loop below reads index 0
            // before it checks the length.
            if (length <= 0) return serverArrayList;

            int index = 0;
            // newCount is the next index, and the loop returns once it reaches length; for
            // example, length 3 reads indices 0, 1 and 2 and then returns.
            while (true) {
                int newCount = index + 1;
                JSONObject jsonObject = input.getJSONObject(index);
                ib.l_2.e(jsonObject, "input.getJSONObject(i)");

                // getDouble and getString throw JSONException for a missing or unconvertible key,
                // which jumps to the catch and drops all entries read so far.
                double latitude = jsonObject.getDouble("latitude");
                double longitude = jsonObject.getDouble("longitude");
                String serverLocationName = jsonObject.getString("server");
                ib.l_2.e(serverLocationName, "jsonObject.getString(KEY_SERVER)");

                TestServerLocation location = new TestServerLocation(latitude, longitude, serverLocationName);
                serverArrayList.add(location);

                if (newCount >= length) {
                    return serverArrayList;
                }
                index = newCount;
            }
        } catch (JSONException e) {
            AppLog.d("ServerResponseTestServerConfigMapper", e);
            this.crashReporter.report(e);
            serverArrayList = new ArrayList<TestServerLocation>();
            return serverArrayList;
        }
    }

    public final JSONArray toJson(ArrayList<TestServerLocation> input) {
        ib.l_2.f(input, "input");

        try {
            JSONArray jsonArray = new JSONArray();

            for (TestServerLocation serverLocation: input) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", serverLocation.latitude);
                jsonObject.put("longitude", serverLocation.longitude);
                jsonObject.put("server", serverLocation.server);

                jsonArray.put(jsonObject);
            }

            return jsonArray;
        } catch (JSONException e) {
            AppLog.d("ServerResponseTestServerConfigMapper", e);
            this.crashReporter.report(e);
            return new JSONArray();
        }
    }
}
