/*
 * Gson adapter that reads a date sent as a JSON integer of seconds since the epoch. The seconds
 * are placed in a CET calendar, passed with the UTC zone to DateUtils.convertToZone, and the time
 * of the calendar it returns becomes the Date.
 */
package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import app.datetime.DateUtils;

public final class CetDateTypeAdapter extends TypeAdapter {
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
        // nextLong runs before the try, so a non-integer token throws from the reader itself and
        // is not wrapped in JsonParseException.
        long date = in.nextLong();
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("CET"));
            calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(date));
            DateUtils dateUtils = DateUtils.INSTANCE;
            Intrinsics.checkNotNull(calendar);
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(...)");
            Date time = dateUtils.convertToZone(calendar, timeZone).getTime();
            Intrinsics.checkNotNullExpressionValue(time, "getTime(...)");
            return time;
        } catch (Exception e) {
            // Any failure in the calendar or zone steps is reported with the raw seconds value in
            // the message.
            throw new JsonParseException("Cannot parse " + date);
        }
    }
}
