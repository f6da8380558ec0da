/*
 * Converts one value into a JSON request body. Gson's type adapter writes into an in-memory buffer
 * through a UTF-8 writer, and the bytes become the body under an application/json UTF-8 media
 * type.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter  implements Converter {
    /**
     * Declares UTF-8, matching the charset the writer below encodes with.
     */
    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes in UTF-8 so the bytes agree with the declared charset.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // newJsonWriter applies the Gson instance's settings, such as null serialisation and
        // pretty printing.
        com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into buffer; it must come before readByteString() reads the
        // bytes, or trailing characters are lost.
        jsonWriter.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }

}
