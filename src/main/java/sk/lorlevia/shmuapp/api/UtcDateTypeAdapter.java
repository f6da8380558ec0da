/*
 * Gson adapter that reads a date from a JSON integer count of seconds since the epoch and takes it
 * as an absolute instant, with no time-zone step.
 */
package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class UtcDateTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) {
        writeDate(out, (Date) value);
    }

    public void writeDate(JsonWriter out, Date value) {
        Intrinsics.checkNotNullParameter(out, "writer");
        Intrinsics.checkNotNullParameter(value, "value");
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        Intrinsics.checkNotNullParameter(in, "input");
        // Reading happens before the try, so a token such as "abc" or 1.5 throws from the reader
        // instead of as JsonParseException.
        long date = in.nextLong();
        try {
            // Seconds are used as the instant with no zone step: 1500000000 becomes 1500000000000
            // ms since the epoch. Failures are rethrown as JsonParseException.
            return new Date(TimeUnit.SECONDS.toMillis(date));
        } catch (Exception e) {
            throw new JsonParseException("Cannot parse " + date);
        }
    }
}
