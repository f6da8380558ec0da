package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;
import com.google.gson.j_2;

import app.collections.l_2;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import k9.a_2;
import k9.c_2;

import app.datetime.DateUtils;

public final class CetDateTypeAdapter extends TypeAdapter {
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
        // The value is whole seconds since the epoch, so 1500000000 becomes 1500000000000 ms.
        long date = in.S();
        try {
            // Unlike UtcDateTypeAdapter, the instant is put in a CET calendar and passed through
            // convertToZone with UTC before the Date is taken.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("CET"));
            calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(date));
            DateUtils dateUtils = DateUtils.INSTANCE;
            l_2.c(calendar);
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            l_2.e(timeZone, "getTimeZone(...)");
            Date time = dateUtils.convertToZone(calendar, timeZone).getTime();
            l_2.e(time, "getTime(...)");
            return time;
        } catch (Exception e) {
            throw new j_2("Cannot parse " + date);
        }
    }
}
