/*
 * Checks that RadarMapController's camera state carries over from one controller to a new one. The
 * first controller moves its map to zoom 9 over a point, and getCameraState captures that. The
 * second controller gets the state before its own map is ready. It must then place its fresh map
 * at the same zoom and target.
 */
package app.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.geo.model.CameraPosition2;
import app.geo.model.GeoPoint;

@RunWith(RobolectricTestRunner.class)
public class RadarMapControllerTest {
    @Test
    public void radarMapCameraStateBringsBackTheSameZoomOnTheNextMap() {
        Context context = RuntimeEnvironment.getApplication();
        RadarMapController first = new RadarMapController(context);
        first.onMapReady(new GoogleMap());
        first.moveCamera(new GeoPoint(48.15, 17.11), 9f, 0);

        // The radar screen saves this state and hands it to the controller of its next view.
        CameraPosition2 saved = first.getCameraState();
        RadarMapController next = new RadarMapController(context);
        // The state is set before onMapReady, so the controller has it when the new map arrives.
        next.setCameraState(saved);
        GoogleMap map = new GoogleMap();
        next.onMapReady(map);

        CameraPosition camera = map.getCameraPosition();
        assertEquals(9f, camera.zoom, 0f);
        assertEquals(48.15, camera.target.latitude, 1e-9);
        assertEquals(17.11, camera.target.longitude, 1e-9);
    }
}
