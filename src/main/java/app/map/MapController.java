/*
 * Shows a Google Map limited to Slovakia, with clustered station markers, a GeoJSON country
 * outline and a dot for the user's location. attachTo asks the map fragment for the map with
 * getMapAsync. onMapReady then stores the map, runs setupMap (gesture, bounds and zoom limits, the
 * first camera, the dark style, the cluster manager, then the outline) and calls the mapReady
 * callback. setItems turns the localities into cluster items. Tapping a station's info window
 * finds the locality by locId and passes it to aladinLocality. setItems must run only between
 * onMapReady and release, since clusterManager is null outside that window and checkNotNull would
 * throw.
 */
package app.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.db.entity.CalbevexLocality;

import app.geo.model.CameraPosition2;
import app.geo.model.GeoPoint;
import app.geo.model.LatLngBounds2;

import logging.AppLog;

import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;

import org.json.JSONException;

import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle;

import sk.lorlevia.shmuapp.R;

import ui.InfoWindowBackground;

import app.datetime.AppUtils;
import app.datetime.BitmapUtils;
import app.datetime.LocationUtils;

/**
 * Implements OnMapReadyCallback so that attachTo can pass this controller straight to getMapAsync.
 */
public final class MapController implements OnMapReadyCallback {
    private final Context context;

    /**
     * Null until onMapReady and again after release; the public methods that use it check for null
     * first.
     */
    private GoogleMap map;
    /**
     * Kept so a later redraw can first remove the previous outline from the map.
     */
    private GeoJsonLayer geoJsonLayer;

    /**
     * Holds CalbevexLocality objects and starts empty; selectLocalityForItem searches it to map a
     * clicked item back to its locality.
     */
    private List items;
    private ClusterManager clusterManager;
    private Marker locationMarker;
    /**
     * Only setupMap reads this, so a saved state takes effect only if it is set before the map
     * becomes ready.
     */
    private CameraPosition2 cameraState;

    /**
     * Must be set before any station info window is clicked; getAladinLocality throws while it is
     * unset.
     */
    public Function1 aladinLocality;
    /**
     * Saved by attachTo and invoked once with Unit at the end of onMapReady.
     */
    private Function1 mapReadyCallback;

    public MapController(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = CollectionsKt.emptyList();
    }

    /**
     * Inflates with a null parent because an info window view is drawn by the map and is not
     * attached to a view hierarchy.
     */
    private final View inflateInfoWindow(String snippet) {
        View infoWindow = LayoutInflater.from(this.context).inflate(R.layout.aladin_map_info_window_layout, (ViewGroup) null);
        ((TextView) infoWindow.findViewById(R.id.textViewInfoText)).setText(snippet);
        infoWindow.setBackground(new InfoWindowBackground(this.context));
        Intrinsics.checkNotNull(infoWindow);
        return infoWindow;
    }

    private final boolean matchesLocationMarker(Marker marker) {
        // Markers are compared by their ids. The result is false while no location marker
        // exists.
        return (this.locationMarker == null || !Intrinsics.areEqual(this.locationMarker.getId(), marker.getId())) ? false : true;
    }

    /**
     * Needs clusterManager to exist already, because the layer is built on its marker manager. An
     * IOException or JSONException is only logged, and the map then shows no outline.
     */
    private final void drawCountryOutline(boolean isDarkMode) {
        try {
            if (this.geoJsonLayer != null) {
                GeoJsonLayer currentLayer = this.geoJsonLayer;
                Intrinsics.checkNotNull(currentLayer);
                // The old layer is removed here because the field is overwritten just below and its
                // reference would be lost.
                currentLayer.removeLayerFromMap();
            }
            GoogleMap googleMap = this.map;
            Context context = this.context;
            ClusterManager manager = this.clusterManager;
            Intrinsics.checkNotNull(manager);
            MarkerManager markerManager = manager.getMarkerManager();
            // The layer is built on the cluster manager's marker manager, which ties it to the cluster
            // manager set up earlier.
            final GeoJsonLayer newLayer = new GeoJsonLayer(googleMap, R.raw.slovakia_geojson, context, markerManager, null, null, null);
            this.geoJsonLayer = newLayer;
            GeoJsonLineStringStyle lineStringStyle = newLayer.getDefaultLineStringStyle();
            // White outline on the dark map style, black otherwise.
            if (lineStringStyle != null) {
                lineStringStyle.setColor(isDarkMode ? -1 : -16777216);
            }
            if (lineStringStyle != null) {
                lineStringStyle.setWidth(3.0f);
            }
            GeoJsonLayer layer = this.geoJsonLayer;
            Intrinsics.checkNotNull(layer);
            layer.addLayerToMap();
        } catch (IOException e) {
            AppLog.INSTANCE.error(e);
        } catch (JSONException e) {
            AppLog.INSTANCE.error(e);
        }
    }

    private final void applyDarkMapStyle(GoogleMap googleMap) {
        try {
            // loadRawResourceStyle throws NotFoundException when the raw resource is missing, and
            // setMapStyle returns false when the JSON does not parse; both cases leave the default
            // style and are only logged.
            MapStyleOptions styleOptions = MapStyleOptions.loadRawResourceStyle(this.context, R.raw.dark_map_style);
            if (!googleMap.setMapStyle(styleOptions)) {
                AppLog.INSTANCE.warning("Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            AppLog.INSTANCE.error("Can't find style.");
        }
    }

    /**
     * Each locality becomes a StationClusterItem with its coordinates, its name, a null snippet
     * and its locId as index. A locality with null coordinates or name makes checkNotNull throw.
     * Clearing before adding replaces the old markers instead of appending to them, and cluster()
     * re-renders.
     */
    private final void updateClusterItems(List items) {
        Iterable<CalbevexLocality> iterable = (Iterable) items;
        // Presizes the list to the collection's size, or to 10 when the iterable does not report
        // one.
        ArrayList markerItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (CalbevexLocality forecastData : iterable) {
            GeoPoint location = forecastData.getCoordinates();
            Intrinsics.checkNotNull(location);
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            String name = forecastData.getName();
            Intrinsics.checkNotNull(name);
            markerItems.add(new StationClusterItem(position, name, null, forecastData.getLocId()));
        }

        ClusterManager _clusterManager = this.clusterManager;
        Intrinsics.checkNotNull(_clusterManager);
        _clusterManager.clearItems();
        _clusterManager.addItems((Collection) markerItems);
        _clusterManager.cluster();
    }
    /**
     * The order matters: the camera is placed before styling, and setupClusterManager must run
     * before drawCountryOutline, which reads the cluster manager's marker manager.
     */
    private final void setupMap(GoogleMap googleMap) {
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        LatLngBounds2 bounds = LocationUtils.INSTANCE.getSlovakiaBounds();
        // Converts the app's bounds type into the Maps type. setLatLngBoundsForCameraTarget limits
        // where the camera centre can go, not the visible edges.
        LatLngBounds googleMapBounds = new LatLngBounds(new LatLng(bounds.getSouthwest().getLatitude(), bounds.getSouthwest().getLongitude()), new LatLng(bounds.getNortheast().getLatitude(), bounds.getNortheast().getLongitude()));
        googleMap.setLatLngBoundsForCameraTarget(googleMapBounds);
        // Zoom is held between 8 and 12; the default camera opens at 8, the farthest zoom allowed.
        googleMap.setMinZoomPreference(8.0f);
        googleMap.setMaxZoomPreference(12.0f);
        if (this.cameraState != null) {
            CameraPosition2 cameraPosition2 = this.cameraState;
            Intrinsics.checkNotNull(cameraPosition2);
            // Only target and zoom are restored; fromLatLngZoom sets bearing and tilt to zero,
            // which matches the disabled tilt and rotate gestures.
            CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(cameraPosition2.getTarget().getLatitude(), cameraPosition2.getTarget().getLongitude()), cameraPosition2.getZoom());
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            GeoPoint geoPoint = LocationUtils.INSTANCE.getCenterPoint();
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()),
                    8.0f
            );
            googleMap.moveCamera(cameraUpdate);
        }
        AppUtils appUtils = AppUtils.INSTANCE;
        if (appUtils.isDarkMode(this.context)) {
            applyDarkMapStyle(googleMap);
        }
        setupClusterManager(googleMap);
        // isDarkMode is asked a second time here, so the outline colour follows the same check as
        // the style.
        drawCountryOutline(appUtils.isDarkMode(this.context));
    }

    /**
     * Builds a fresh ClusterManager, installs the station renderer, an info window adapter and two
     * click listeners, and registers the manager as the camera idle listener so it re-clusters
     * when panning or zooming stops.
     */
    private final void setupClusterManager(final GoogleMap googleMap) {
        this.clusterManager = new ClusterManager(this.context, googleMap);
        Context context = this.context;
        ClusterManager manager = this.clusterManager;
        Intrinsics.checkNotNull(manager);
        ClusterManager _clusterManager = this.clusterManager;
        Intrinsics.checkNotNull(_clusterManager);
        manager.setRenderer(new StationClusterRenderer(context, googleMap, _clusterManager));

        ClusterManager _clusterManager2 = this.clusterManager;
        Intrinsics.checkNotNull(_clusterManager2);
        // Set on the manager's marker collection, so it applies to the markers that collection
        // manages.
        _clusterManager2.getMarkerCollection().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker arg0) {
                Intrinsics.checkNotNullParameter(arg0, "arg0");
                return null;
            }
            @Override
            public View getInfoWindow(Marker arg0) {
                Intrinsics.checkNotNullParameter(arg0, "arg0");
                // The user's location marker gets null here. Station markers get an inflated view
                // with their title.
                if (matchesLocationMarker(arg0)) {
                    return null;
                }
                String title = arg0.getTitle();
                Intrinsics.checkNotNull(title);
                return inflateInfoWindow(title);
            }
        });

        ClusterManager _clusterManager3 = this.clusterManager;
        Intrinsics.checkNotNull(_clusterManager3);
        // A click on a station's info window resolves the locality and forwards it to
        // aladinLocality.
        _clusterManager3.setOnClusterItemInfoWindowClickListener(item -> selectLocalityForItem(this, (StationClusterItem) item));
        ClusterManager _clusterManager4 = this.clusterManager;
        Intrinsics.checkNotNull(_clusterManager4);
        // A tap on a cluster marker zooms in on it instead of the default marker behaviour.
        _clusterManager4.getClusterMarkerCollection().setOnMarkerClickListener(marker -> zoomToMarker(this, googleMap, marker));

        // release() later passes null to setOnCameraIdleListener, undoing this registration.
        googleMap.setOnCameraIdleListener(this.clusterManager);
    }
    /**
     * Scans items in order and takes the first locality whose locId equals the item's index. When
     * nothing matches, the callback is not called. When something matches and aladinLocality is
     * unset, getAladinLocality throws.
     */
    private static final void selectLocalityForItem(MapController mapController, StationClusterItem stationClusterItem) {
        Intrinsics.checkNotNullParameter(mapController, "this$0");
        Iterator<CalbevexLocality> it = mapController.items.iterator();
        CalbevexLocality locality = null;
        while (it.hasNext()) {
            CalbevexLocality forecastData = it.next();
            if (forecastData.getLocId() == stationClusterItem.getIndex()) {
                locality = forecastData;
                break;
            }
        }
        if (locality != null) {
            AppLog.INSTANCE.debug("aladinLocality " + locality.getLocId());
            mapController.getAladinLocality().invoke(locality);
        }
    }

    // Zooms in two levels on the tapped cluster marker.
    private static final boolean zoomToMarker(
            MapController mapController,
            GoogleMap googleMap,
            Marker marker
    ) {
        Intrinsics.checkNotNullParameter(mapController, "this$0");
        Intrinsics.checkNotNullParameter(googleMap, "$map");
        Intrinsics.checkNotNullParameter(marker, "it");
        GoogleMap googleMap2 = mapController.map;
        if (googleMap2 != null) {
            // Example: at zoom 9.0 the target is 11.0; at 11.5 the requested 13.5 is capped by the
            // max zoom preference of 12.
            float zoom = googleMap.getCameraPosition().zoom;
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    marker.getPosition(),
                    zoom + 2
            );
            googleMap2.animateCamera(cameraUpdate, null);
        }
        // Returning true consumes the tap, so the map does not also centre on the marker or open
        // an info window.
        return true;
    }



    /**
     * The map is stored before setupMap because drawCountryOutline reads this.map rather than its
     * argument.
     */
    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public void onMapReady(GoogleMap googleMap) {
        Intrinsics.checkNotNullParameter(googleMap, "map");
        this.map = googleMap;
        setupMap(googleMap);
        Function1 callback = this.mapReadyCallback;
        // Null when no callback was stored by attachTo.
        if (callback != null) {
            callback.invoke(Unit.INSTANCE);
        }
    }

    /**
     * Reuses a map fragment already in R.id.mapContainer; otherwise it creates one and adds it
     * with the given tag. If there is no fragment and parent is null, it returns early without
     * requesting the map or storing onMapReady.
     */
    public final void attachTo(ViewGroup parent, FragmentManager fragmentManager, String fragmentTag, Function1 onMapReady) {
        Intrinsics.checkNotNullParameter(fragmentManager, "childFragmentManager");
        Intrinsics.checkNotNullParameter(fragmentTag, "tag");
        Intrinsics.checkNotNullParameter(onMapReady, "mapReady");

        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.mapContainer);
        if (supportMapFragment == null) {
            SupportMapFragment newInstance = SupportMapFragment.newInstance();
            supportMapFragment = newInstance;
            if (parent == null) {
                return;
            }
            fragmentManager.beginTransaction().add(R.id.mapContainer, newInstance, fragmentTag).commit();
        }
        Intrinsics.checkNotNull(supportMapFragment);
        // getMapAsync delivers onMapReady later; mapReadyCallback is assigned right after the
        // request.
        supportMapFragment.getMapAsync(this);
        this.mapReadyCallback = onMapReady;
    }

    /**
     * Animates to the point at the given zoom over durationMs milliseconds; does nothing before
     * the map is ready or after release.
     */
    public final void moveCamera(GeoPoint newLatLng, float zoomLevel, int durationMs) {
        Intrinsics.checkNotNullParameter(newLatLng, "newLatLng");
        GoogleMap googleMap = this.map;
        if (googleMap != null) {
            googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(newLatLng.getLatitude(), newLatLng.getLongitude()),
                            zoomLevel),
                    durationMs,
                    null
            );
        }
    }

    /**
     * Detaches the listeners set on the map and drops the map, the marker and the cluster manager.
     * After this, setItems throws until a new onMapReady rebuilds the state.
     */
    public final void release() {
        GoogleMap googleMap = this.map;
        if (googleMap != null) {
            googleMap.setOnInfoWindowClickListener(null);
            googleMap.setInfoWindowAdapter(null);
            googleMap.setOnCameraIdleListener(null);
        }
        this.map = null;
        this.locationMarker = null;
        this.clusterManager = null;
    }

    /**
     * Only forwards to setAladinLocality.
     */
    public final void setCalbevexLocality(Function1 calbevexLocality) {
        Intrinsics.checkNotNullParameter(calbevexLocality, "calbevexLocality");
        setAladinLocality(calbevexLocality);
    }

    /**
     * A null location does nothing. With zoom true and the point inside the Slovakia bounds, the
     * camera animates there at zoom 8 and animated is invoked, even when the map is null. The
     * single location marker is then moved, or created if none exists yet.
     */
    public final void updateLocationMarker(boolean zoom, Location location, Function1 animated) {
        Intrinsics.checkNotNullParameter(animated, "animated");
        if (location != null) {
            GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
            if (zoom && LocationUtils.INSTANCE.getSlovakiaBounds().contains(geoPoint)) {
                GoogleMap googleMap = this.map;
                if (googleMap != null) {
                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()),
                            8.0f);
                    googleMap.animateCamera(cameraUpdate, null);
                }
                animated.invoke(Unit.INSTANCE);
            }
            // Moving the existing marker keeps exactly one location dot on the map.
            if (this.locationMarker != null) {
                Marker _location = this.locationMarker;
                Intrinsics.checkNotNull(_location);
                _location.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                return;
            }
            GoogleMap googleMap2 = this.map;
            if (googleMap2 != null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(
                                new LatLng(location.getLatitude(), location.getLongitude())
                        ).anchor(0.5f, 0.5f);
                BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
                Bitmap bitmap = bitmapUtils.loadDrawable(this.context, R.drawable.my_location_dot);
                Intrinsics.checkNotNull(bitmap);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                Marker locationMarker = googleMap2.addMarker(markerOptions.icon(descriptor));
                this.locationMarker = locationMarker;
            } else {
                // With no map, the field stays null so that a later call tries to add the marker
                // again.
                this.locationMarker = null;
            }
        }
    }
    public final Function1 getAladinLocality() {
        Function1 callback = this.aladinLocality;
        if (callback != null) {
            return callback;
        }
        // Throws when aladinLocality was never set; the return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("aladinLocality");
        return null;
    }

    public final void setAladinLocality(Function1 callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.aladinLocality = callback;
    }

    public final void setItems(List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        updateClusterItems(items);
    }

    /**
     * Snapshots the current camera as target, bearing, tilt and zoom. Returns null before the map
     * is ready or after release. Passing the result back through setCameraState restores target
     * and zoom on the next setupMap.
     */
    public final CameraPosition2 getCameraState() {
        CameraPosition cameraPosition;
        GoogleMap googleMap = this.map;
        if (googleMap != null && (cameraPosition = googleMap.getCameraPosition()) != null) {
            GeoPoint target = new GeoPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            return new CameraPosition2(
                    target,
                    cameraPosition.bearing,
                    cameraPosition.tilt,
                    cameraPosition.zoom);
        }
        return null;
    }

    public final void setCameraState(CameraPosition2 cameraPosition2) {
        // Read only by setupMap, so a change after the map is ready has no effect until the map is
        // set up again.
        this.cameraState = cameraPosition2;
    }
}
