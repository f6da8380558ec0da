package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;

import app.collections.l_2;

import java.io.IOException;

import k9.a_2;
import k9.c_2;

public final class SafeFloatTypeAdapter extends TypeAdapter {
    @Override
    public void d(c_2 out, Object value) {
        writeFloat(out, (Float) value);
    }

    public void writeFloat(c_2 out, Float value) {
        l_2.f(out, "writer");
    }

    @Override
    public Float b(a_2 in) throws IOException {
        l_2.f(in, "input");
        String value = in.m0();
        try {
            l_2.c(value);
            return Float.valueOf(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
