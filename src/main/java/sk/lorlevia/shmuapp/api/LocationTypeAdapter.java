package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;
import com.google.gson.j_2;

import app.collections.l_2;

import java.io.IOException;

import k9.a_2;
import k9.c_2;

import app.geo.model.GeoPoint;

public final class LocationTypeAdapter extends TypeAdapter {
    @Override
    public void d(c_2 out, Object value) {
        writeLocation(out, (GeoPoint) value);
    }

    public void writeLocation(c_2 out, GeoPoint value) {
        l_2.f(out, "writer");
        l_2.f(value, "value");
    }

    @Override
    public GeoPoint b(a_2 in) throws IOException {
        l_2.f(in, "input");
        in.a();
        // The pair arrives longitude first, latitude second. GeoPoint takes them the other way
        // round, so swapping these reads transposes every point.
        double longitude = in.Q();
        double latitude = in.Q();
        in.g();
        try {
            return new GeoPoint(latitude, longitude);
        } catch (Exception e) {
            throw new j_2("Cannot parse " + in);
        }
    }
}
