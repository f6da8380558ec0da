/*
 * Gson adapter that reads a float leniently: text that does not parse as a float becomes null
 * instead of failing the whole document.
 */
package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class SafeFloatTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) {
        writeFloat(out, (Float) value);
    }

    public void writeFloat(JsonWriter out, Float value) {
        Intrinsics.checkNotNullParameter(out, "writer");
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        Intrinsics.checkNotNullParameter(in, "input");
        // A JSON null token is neither string nor number, so nextString throws here, before the
        // try.
        String value = in.nextString();
        try {
            Intrinsics.checkNotNull(value);
            return Float.valueOf(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            // Example: "2.5" gives 2.5f, while "abc" gives null.
            return null;
        }
    }
}
