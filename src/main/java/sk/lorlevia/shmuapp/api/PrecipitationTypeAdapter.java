/*
 * Gson adapter that reads a precipitation amount given as a string or a number and returns it as a
 * Float.
 */
package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class PrecipitationTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) {
        writePrecipitation(out, ((Number) value).floatValue());
    }

    public void writePrecipitation(JsonWriter out, float value) {
        Intrinsics.checkNotNullParameter(out, "writer");
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        Intrinsics.checkNotNullParameter(in, "input");
        // nextString also accepts a JSON number token and returns its text, so both 1.5 and "1.5"
        // give 1.5f.
        String value = in.nextString();
        // "<0.1" is the only non-numeric text accepted and maps to 0. Any other such text throws
        // NumberFormatException out of read.
        if (Intrinsics.areEqual(value, "<0.1")) {
            return Float.valueOf((float) 0.0d);
        }
        Intrinsics.checkNotNull(value);
        return Float.valueOf(Float.parseFloat(value));
    }
}
