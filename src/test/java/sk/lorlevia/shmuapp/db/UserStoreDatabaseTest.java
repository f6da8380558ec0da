/*
 * Round-trips two user locations, one with coordinates and one without, through the user store's
 * observed list, then deletes one by id. The query executor is replaced with a direct runner, so
 * Room's refresh work runs inline. Idling the main looper then delivers each new list to the
 * observer.
 */
package sk.lorlevia.shmuapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.geo.model.GeoPoint;
import sk.lorlevia.shmuapp.db.entity.UserLocation;

@RunWith(RobolectricTestRunner.class)
public class UserStoreDatabaseTest {
    @Test
    public void userLocationsRoundTripAndAreDeletedById() {
        UserStoreDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), UserStoreDatabase.class,
                "userStore.db").allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
        LiveData<List<UserLocation>> all = db.getUserLocationDao().observeAll();
        // LiveData keeps its value current only while it has an active observer. An empty forever
        // observer is attached before any insert for that reason.
        all.observeForever(value -> { });

        UserLocation point = new UserLocation();
        point.setName("Home");
        point.setLocation(new GeoPoint(48.15, 17.11));
        db.getUserLocationDao().insert(point);
        UserLocation noPoint = new UserLocation();
        noPoint.setName("Nowhere");
        db.getUserLocationDao().insert(noPoint);
        // Delivers the posted list; until the looper is idled, getValue may still hold an earlier
        // list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, all.getValue().size());
        UserLocation home = all.getValue().get(0);
        assertEquals(new GeoPoint(48.15, 17.11), home.getLocation());
        // The location that was never set reads back as null, not as a zero point.
        assertNull(all.getValue().get(1).getLocation());

        db.getUserLocationDao().deleteById(home.getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, all.getValue().size());
        // The remaining row has a different id from the deleted one.
        assertTrue(all.getValue().get(0).getId() != home.getId());
        db.close();
    }
}
