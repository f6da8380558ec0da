package warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.datetime.LocationUtils;
import app.geo.model.GeoPoint;
import locations.Locality;

@RunWith(RobolectricTestRunner.class)
public class RegionRegistryTest {
    @Test
    public void nearestRegionWithinHundredKilometres() {
        // Trnava town centre: Trnava (TT) is nearer than Bratislava (BA) or Hlohovec (HC).
        Locality nearest = LocationUtils.INSTANCE.findNearestLocality(
                RegionRegistry.INSTANCE.getRegions(), new GeoPoint(48.377, 17.588), 100000f);
        assertEquals("TT", nearest.getId());

        // Berlin is farther than 100 km from every district.
        assertNull(LocationUtils.INSTANCE.findNearestLocality(
                RegionRegistry.INSTANCE.getRegions(), new GeoPoint(52.52, 13.405), 100000f));
    }
}
