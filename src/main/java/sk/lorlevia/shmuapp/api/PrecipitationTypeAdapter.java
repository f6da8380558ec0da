package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;

import app.collections.l_2;

import java.io.IOException;

import k9.a_2;
import k9.c_2;

public final class PrecipitationTypeAdapter extends TypeAdapter {
    @Override
    public void d(c_2 out, Object value) {
        writePrecipitation(out, ((Number) value).floatValue());
    }

    public void writePrecipitation(c_2 out, float value) {
        l_2.f(out, "writer");
    }

    @Override
    public Float b(a_2 in) throws IOException {
        l_2.f(in, "input");
        String value = in.m0();
        // "<0.1" is the only non-numeric text accepted and maps to 0. Any other such text throws
        // NumberFormatException out of b.
        if (l_2.a(value, "<0.1")) {
            return Float.valueOf((float) 0.0d);
        }
        l_2.c(value);
        return Float.valueOf(Float.parseFloat(value));
    }
}
