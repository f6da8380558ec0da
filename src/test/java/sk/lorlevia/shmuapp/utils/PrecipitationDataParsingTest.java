/*
 * Parses a one-station GeoJSON precipitation document with Gson and checks how it maps. The
 * coordinates array lists longitude first, so [17.1, 48.15] must come out as latitude 48.15 and
 * longitude 17.1. A value given as "<0.1" must read as 0, a numeric string as its number, and a
 * JSON null as null.
 */
package sk.lorlevia.shmuapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.lorlevia.shmuapp.dto.PrecipitationStationData;

@RunWith(RobolectricTestRunner.class)
public class PrecipitationDataParsingTest {
    @Test
    public void readsGeoJsonPointAsLatLonAndTraceAsZero() {
        String json = "{\"features\":[{\"stationId\":\"11816\",\"name\":\"Bratislava\","
                + "\"properties\":{\"code\":\"rr\",\"date\":1500000000,\"value1\":\"<0.1\",\"value2\":\"2.5\",\"value3\":null},"
                + "\"geometry\":{\"type\":\"Point\",\"coordinates\":[17.1,48.15]}}]}";

        PrecipitationData data = new Gson().fromJson(json, PrecipitationData.class);

        // The station list's entries need a cast to reach the location and properties.
        PrecipitationStationData station = (PrecipitationStationData) data.getStationData().get(0);
        assertEquals(48.15, station.getLocation().getGeo().getLatitude(), 1e-9);
        assertEquals(17.1, station.getLocation().getGeo().getLongitude(), 1e-9);
        // Delta 0 makes the comparison exact, so "<0.1" must become exactly zero.
        assertEquals(0f, station.getProperties().getValue1(), 0f);
        assertEquals(2.5f, station.getProperties().getValue2(), 0f);
        assertNull(station.getProperties().getValue3());
    }
}
