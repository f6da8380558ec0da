/*
 * Stores a meteogram widget's settings row, reads it back by widget id, then deletes it by that
 * id. After the delete, no lookup for that id in the current-weather or radar tables may find a
 * row either. A fresh database is built for each test instance and closed after each test.
 */
package sk.lorlevia.shmuapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.lorlevia.shmuapp.db.entity.AladinData;

@RunWith(RobolectricTestRunner.class)
public class WidgetDatabaseTest {
    private final WidgetDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
            WidgetDatabase.class, "widget.db").allowMainThreadQueries().build();

    @After
    public void close() {
        db.close();
    }

    @Test
    public void aladinWidgetRowRoundTripsAndIsDeletedByWidgetId() {
        // Only two display flags are set. Cloudiness keeps its default and must read back false,
        // and the unset locality id reads back as null.
        AladinData row = new AladinData();
        row.setWidgetId(12);
        row.setCalbevexType("calbevex");
        row.setTemperature(true);
        row.setWindDirection(true);
        db.getAladinDao().insert(row);

        AladinData read = db.getAladinDao().getByWidgetId(12);
        assertEquals("calbevex", read.getCalbevexType());
        assertNull(read.getLocalityId());
        assertTrue(read.isTemperature());
        assertTrue(read.isWindDirection());
        assertFalse(read.isCloudiness());
        // An id with no row gives null.
        assertNull(db.getAladinDao().getByWidgetId(123));

        db.getAladinDao().deleteByWidgetId(12);
        assertNull(db.getAladinDao().getByWidgetId(12));
        // After the delete, neither the current-weather lookup nor the radar lookup finds anything
        // for the same id.
        assertNull(db.getCurrentWeatherDao().getWidgetWeather(12));
        assertNull(db.getRadarDao().findByWidgetId(12));
    }
}
