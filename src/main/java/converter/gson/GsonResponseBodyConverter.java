/*
 * Reads one value from a response body with Gson's type adapter. It then insists the whole
 * document was used, and always closes the body.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

final class GsonResponseBodyConverter implements Converter {

    private final Gson gson;
    private final TypeAdapter adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public Object convert(Object value) throws IOException {
        return convertBody((ResponseBody) value);
    }

    public Object convertBody(ResponseBody body) throws IOException {
        // charStream picks the charset from the response content type.
        JsonReader jsonReader = gson.newJsonReader(body.charStream());
        try {
            Object result = adapter.read(jsonReader);
            // Trailing content after the first value, for example a second JSON object, is
            // rejected instead of being silently ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Runs whether the read succeeds or throws, so the response body is always released.
            body.close();
        }
    }
}
