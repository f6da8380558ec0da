/*
 * Maps a JobResult to and from a flat JSON object keyed by JOB_RESULT_* names. convert writes only
 * the non-null fields, so an absent key stands for null. convertBack reads each key through
 * JsonExtractor and passes twelve values by position to the JobResult constructor. Exceptions from
 * convert, such as JSONException, reach callers unwrapped through rethrowUnchecked.
 */
package app.core;

import org.json.JSONObject;

public final class JobResultConverter
implements Converter {
    @Override
    public final Object convert(Object o) {
        try {
            // A wrong argument type throws ClassCastException, which is passed on unchanged.
            JobResult jobResult = (JobResult) o;
            JSONObject jSONObject = new JSONObject();
            String endpointName = jobResult.endpointName;
            // Null fields are skipped, leaving the key absent rather than storing JSON null.
            if (endpointName != null) {
                jSONObject.put("JOB_RESULT_ENDPOINT_NAME", (Object)endpointName);
            }
            String endpointUrl = jobResult.endpointUrl;
            if (endpointUrl != null) {
                jSONObject.put("JOB_RESULT_ENDPOINT_URL", (Object)endpointUrl);
            }
            String hostname = jobResult.hostname;
            if (hostname != null) {
                jSONObject.put("JOB_RESULT_HOSTNAME", (Object)hostname);
            }
            Float mean = jobResult.mean;
            if (mean != null) {
                // The Object cast reboxes the value; a NaN or infinite float makes put throw
                // JSONException.
                jSONObject.put("JOB_RESULT_MEAN", (Object)mean.floatValue());
            }
            Float median = jobResult.median;
            if (median != null) {
                jSONObject.put("JOB_RESULT_MEDIAN", (Object)median.floatValue());
            }
            Integer min = jobResult.min;
            if (min != null) {
                jSONObject.put("JOB_RESULT_MIN", (Object)min.intValue());
            }
            Integer max = jobResult.max;
            if (max != null) {
                jSONObject.put("JOB_RESULT_MAX", (Object)max.intValue());
            }
            Integer count = jobResult.count;
            if (count != null) {
                // The count field is stored under the key JOB_RESULT_NR, not COUNT.
                jSONObject.put("JOB_RESULT_NR", (Object)count.intValue());
            }
            String full = jobResult.full;
            if (full != null) {
                jSONObject.put("JOB_RESULT_FULL", (Object)full);
            }
            String ip = jobResult.ip;
            if (ip != null) {
                jSONObject.put("JOB_RESULT_IP", (Object)ip);
            }
            Float success = jobResult.success;
            if (success != null) {
                jSONObject.put("JOB_RESULT_SUCCESS", (Object)success.floatValue());
            }
            String results = jobResult.results;
            if (results != null) {
                jSONObject.put("JOB_RESULT_RESULTS", (Object)results);
            }
            return jSONObject;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public final Object convertBack(Object o) {
        JSONObject jSONObject = (JSONObject) o;
        // The argument order must match the constructor: name, URL, hostname, mean, median, min,
        // max, count, full, ip, success, results. Reordering same-typed entries would silently
        // swap fields.
        return new JobResult(JsonExtractor.getString(jSONObject, "JOB_RESULT_ENDPOINT_NAME"), JsonExtractor.getString(jSONObject, "JOB_RESULT_ENDPOINT_URL"), JsonExtractor.getString(jSONObject, "JOB_RESULT_HOSTNAME"), JsonExtractor.getFloat(jSONObject, "JOB_RESULT_MEAN"), JsonExtractor.getFloat(jSONObject, "JOB_RESULT_MEDIAN"), JsonExtractor.getInteger(jSONObject, "JOB_RESULT_MIN"), JsonExtractor.getInteger(jSONObject, "JOB_RESULT_MAX"), JsonExtractor.getInteger(jSONObject, "JOB_RESULT_NR"), JsonExtractor.getString(jSONObject, "JOB_RESULT_FULL"), JsonExtractor.getString(jSONObject, "JOB_RESULT_IP"), JsonExtractor.getFloat(jSONObject, "JOB_RESULT_SUCCESS"), JsonExtractor.getString(jSONObject, "JOB_RESULT_RESULTS"));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as RuntimeException where it is called, so the checked throwable escapes
        // unchanged.
        throw (T) throwable;
    }
}
