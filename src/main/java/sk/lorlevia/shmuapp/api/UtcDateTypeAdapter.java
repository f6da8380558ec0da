package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;
import com.google.gson.j_2;

import app.collections.l_2;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import k9.a_2;
import k9.c_2;

public final class UtcDateTypeAdapter extends TypeAdapter {
    @Override
    public void d(c_2 out, Object value) {
        writeDate(out, (Date) value);
    }

    public void writeDate(c_2 out, Date value) {
        l_2.f(out, "writer");
        l_2.f(value, "value");
    }

    @Override
    public Date b(a_2 in) throws IOException {
        l_2.f(in, "input");
        long date = in.S();
        try {
            // Seconds are used as the instant with no zone step: 1500000000 becomes 1500000000000
            // ms since the epoch. Failures are rethrown as j_2.
            return new Date(TimeUnit.SECONDS.toMillis(date));
        } catch (Exception e) {
            throw new j_2("Cannot parse " + date);
        }
    }
}
