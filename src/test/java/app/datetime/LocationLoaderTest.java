/*
 * Loads the localities bundled with the application through LocationLoader and checks findNearest
 * both ways. A point close to a known locality returns that locality, and a distant point returns
 * null.
 */
package app.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.lorlevia.shmuapp.db.entity.CalbevexLocality;

@RunWith(RobolectricTestRunner.class)
public class LocationLoaderTest {
    @Test
    public void loadsBundledLocalitiesAndFindsNearestWithinTwentyKilometres() throws Exception {
        List<CalbevexLocality> localities =
                LocationLoader.INSTANCE.loadLocations(RuntimeEnvironment.getApplication());

        Location nearZilina = new Location("test");
        nearZilina.setLatitude(49.25);
        nearZilina.setLongitude(18.80);
        // The expected locality is id 3 at latitude 49.218, about 0.03 degrees south of the query
        // point.
        CalbevexLocality nearest = LocationLoader.INSTANCE.findNearest(localities, nearZilina);
        assertEquals(3, nearest.getLocId());
        assertEquals(49.218, nearest.getCoordinates().getLatitude(), 1e-9);

        Location farAway = new Location("test");
        farAway.setLatitude(48.0);
        farAway.setLongitude(20.0);
        // A point with no locality near enough yields null rather than the least distant entry.
        assertNull(LocationLoader.INSTANCE.findNearest(localities, farAway));
    }
}
