/*
 * Exercises two DAOs of the runtime database: warnings read back under their region, and stored
 * images looked up by type and deleted by id. JUnit makes a new test instance for each test, so
 * each test gets a freshly built database, and close runs after it. Main-thread queries are
 * allowed, so every DAO call runs inline.
 */
package sk.lorlevia.shmuapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.dao.CalbevexDao;
import app.data.dao.WarningDao;
import sk.lorlevia.shmuapp.db.entity.WarningRegionWithWarnings;
import sk.lorlevia.shmuapp.db.entity.CalbevexData;
import sk.lorlevia.shmuapp.db.entity.Warning;
import sk.lorlevia.shmuapp.db.entity.WarningRegion;

@RunWith(RobolectricTestRunner.class)
public class RuntimeDatabaseTest {
    private final RuntimeDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
            RuntimeDatabase.class, "runtime.db").allowMainThreadQueries().build();

    @After
    public void close() {
        db.close();
    }

    /**
     * Each warning gets the same fixed start time, so the read-back check can compare the Date
     * with equals.
     */
    private static Warning warning(long regionId, String warningId, int level) {
        Warning warning = new Warning();
        warning.setRegionId(regionId);
        warning.setWarningId(warningId);
        warning.setLevel(level);
        warning.setTimeStart(new Date(1_700_000_000_000L));
        return warning;
    }

    @Test
    public void regionIsReadBackWithOnlyItsOwnWarnings() {
        WarningDao dao = db.getSettingsDao();
        WarningRegion ba = new WarningRegion();
        ba.setRegionId("BA");
        // Insert returns the generated row id, and the warnings point at it through setRegionId.
        long baId = dao.insert(ba);
        WarningRegion ke = new WarningRegion();
        ke.setRegionId("KE");
        long keId = dao.insert(ke);
        // Two warnings belong to BA and one belongs to KE. The BA region read below must hold
        // exactly two, with the fog warning left out. Its first entry is expected to be wind, the
        // first one inserted.
        dao.insertAll(Arrays.asList(warning(baId, "wind", 2), warning(keId, "fog", 1), warning(baId, "snow", 1)));

        WarningRegionWithWarnings found = dao.findByKey("BA");
        assertEquals("BA", found.getEntry().getRegionId());
        assertEquals(2, found.getWarnings().size());
        assertEquals("wind", found.getWarnings().get(0).getWarningId());
        assertEquals(new Date(1_700_000_000_000L), found.getWarnings().get(0).getTimeStart());
        // A key with no region row gives null, not an empty wrapper.
        assertNull(dao.findByKey("ZA"));
    }

    @Test
    public void meteogramsAreFoundByTypeAndDeletedById() {
        CalbevexDao dao = db.getAladinDao();
        CalbevexData data = new CalbevexData();
        data.setType("ecmgram");
        data.setImageUri("/cache/ecmgram.png");
        data.setAladinTimestamp(new Date(1_700_000_000_000L));
        // Only the type, image path and timestamp are set. Last-updated is left unset and is
        // expected back as null.
        dao.insert(data);

        CalbevexData stored = dao.findByType("ecmgram");
        assertEquals("/cache/ecmgram.png", stored.getImageUri());
        assertEquals(new Date(1_700_000_000_000L), stored.getAladinTimestamp());
        assertNull(stored.getLastUpdated());
        assertNull(dao.findByType("calbevex"));

        // Deleting by the generated id read back from the store must leave the table empty.
        dao.deleteById(stored.getId());
        assertTrue(dao.getAll().isEmpty());
    }
}
