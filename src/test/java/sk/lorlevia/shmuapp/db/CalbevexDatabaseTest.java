/*
 * Builds the locality database under the file name aladin.db, fills it with four rows, and checks
 * the order of the DAO's name search and the single-row reads. Every row comes from the locality
 * helper, so its coordinates follow from its id. The database allows main-thread queries, so each
 * DAO call runs inline on the test thread.
 */
package sk.lorlevia.shmuapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.dao.LocalityDao;
import app.geo.model.GeoPoint;
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality;

/** Without the app's own start, whose setup seeds aladin.db itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalbevexDatabaseTest {
    /**
     * Name and nice name are the same, and the longitude is 17 plus the id. Locality 4 therefore
     * lies at (48.0, 21.0), the point checked below.
     */
    private static CalbevexLocality locality(int locId, String name) {
        CalbevexLocality locality = new CalbevexLocality();
        locality.setLocId(locId);
        locality.setName(name);
        locality.setNiceName(name);
        locality.setCoordinates(new GeoPoint(48.0, 17.0 + locId));
        return locality;
    }

    @Test
    public void searchListsFavouritesThenMostUsedThenByName() {
        CalbevexDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), CalbevexDatabase.class,
                "aladin.db").allowMainThreadQueries().build();
        LocalityDao dao = db.getCalbevexDao();
        dao.insertAll(Arrays.asList(locality(1, "Banska Bystrica"), locality(2, "Banovce"),
                locality(3, "Bardejov"), locality(4, "Kosice")));
        // Bardejov is marked as a favourite and Banovce's priority is raised once. The search for
        // "Ba" must then give the favourite first, the raised one next, and Banska Bystrica last.
        // Kosice must not appear.
        dao.setFlag(3, true);
        dao.incrementPriority(2);

        List<String> names = new ArrayList<>();
        for (CalbevexLocality found : dao.findByName("Ba")) {
            names.add(found.getName());
        }
        assertEquals(Arrays.asList("Bardejov", "Banovce", "Banska Bystrica"), names);
        assertTrue(dao.getById(3).isFavourite());
        assertEquals(new GeoPoint(48.0, 21.0), dao.getById(4).getCoordinates());
        assertEquals(4, dao.count());
        db.close();
    }
}
