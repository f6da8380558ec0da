/*
 * Builds a JSON object from an InjectableFragmentA, with its assistant results as a JSON array
 * plus its entity id. Any throwable raised while building leaves convert unchanged through
 * rethrowUnchecked.
 */
package app.core;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AssistantResultConverter
implements JsonMapper {
    @Override
    public final Object convert(Object o) {
        try {
            InjectableFragmentA injectableFragmentA = (InjectableFragmentA) o;
            JSONObject jSONObject = new JSONObject();
            JSONArray arr = new JSONArray();
            for (AssistantResult assistantResult : (List<AssistantResult>) injectableFragmentA.assistantResults) {
                // Each result's toJson output is turned into text and parsed again, so the array
                // holds new JSONObject instances; text that is not a JSON object makes the
                // constructor throw JSONException.
                arr.put((Object)new JSONObject(assistantResult.toJson().toString()));
            }
            jSONObject.put("assistant_results", (Object)arr);
            jSONObject.put("assistant_entity_id", injectableFragmentA.entityId);
            return jSONObject;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed and
        // the original throwable propagates as is.
        throw (T) throwable;
    }
}
