/*
 * Gson adapter that reads a point stored as a two-element JSON array, longitude first and latitude
 * second, and builds a GeoPoint from them in latitude, longitude order.
 */
package sk.lorlevia.shmuapp.api;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import app.geo.model.GeoPoint;

public final class LocationTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) {
        writeLocation(out, (GeoPoint) value);
    }

    public void writeLocation(JsonWriter out, GeoPoint value) {
        Intrinsics.checkNotNullParameter(out, "writer");
        Intrinsics.checkNotNullParameter(value, "value");
    }

    @Override
    public GeoPoint read(JsonReader in) throws IOException {
        Intrinsics.checkNotNullParameter(in, "input");
        in.beginArray();
        // Example: [17.1, 48.1] yields a GeoPoint with latitude 48.1 and longitude 17.1.
        double longitude = in.nextDouble();
        double latitude = in.nextDouble();
        // endArray requires exactly two numbers; a third element makes the reader throw here,
        // outside the try.
        in.endArray();
        try {
            return new GeoPoint(latitude, longitude);
        } catch (Exception e) {
            throw new JsonParseException("Cannot parse " + in);
        }
    }
}
