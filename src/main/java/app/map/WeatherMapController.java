/*
 * Owns a Google map inside a child SupportMapFragment and sets it up for current-weather display.
 * attachMapFragment finds or adds the fragment and requests the map. onMapReady then stores the
 * map, runs setupMap and calls the caller's ready callback. setupMap clears the map, limits the
 * camera to the Slovakia bounds at zoom 8–12, restores a saved camera or the centre point, applies
 * the dark style when needed and loads the country outline. Afterwards setClusterItems,
 * updateUserLocation and moveCameraTo act on the stored map and cluster manager, and release drops
 * them. setKmhUnits and setCameraState are read only during setup, so they must be called before
 * the map is ready.
 */
package app.map;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.datetime.AppUtils;
import app.datetime.BitmapUtils;
import app.datetime.LocationUtils;
import app.geo.model.CameraPosition2;
import app.geo.model.GeoPoint;
import app.geo.model.LatLngBounds2;
import app.weather.model.CurrentWeatherItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.data.geojson.GeoJsonLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

import com.google.maps.android.data.geojson.GeoJsonLineStringStyle;

import logging.AppLog;

import sk.lorlevia.shmuapp.R;

public final class WeatherMapController implements OnMapReadyCallback {
    private final Context context;

    /**
     * Null before onMapReady and after release; the public camera methods check it, while
     * setClusterItems requires a cluster manager.
     */
    private GoogleMap googleMap;
    /**
     * Created in setupClusterManager; setClusterItems asserts it is non-null and throws if the map
     * was never ready or was released.
     */
    private ClusterManager clusterManager;
    /**
     * The user's own position dot, added straight to the map rather than through the cluster
     * manager; kept so later updates move it instead of adding another.
     */
    private Marker userLocationMarker;
    /**
     * The GeoJSON country outline; loadCountryOutline removes any previous one before building a
     * new layer.
     */
    private GeoJsonLayer weatherOverlay;
    private boolean kmhUnits;

    /**
     * Read only by setupMap, where its target and zoom are restored; release clears it.
     */
    private CameraPosition2 cameraState;

    /**
     * Receives a station id when an info window is tapped; read through getCurrentWeatherLocality,
     * which throws if it was never set.
     */
    public Function1 currentWeatherLocality;
    /**
     * Invoked with Unit after each completed onMapReady setup.
     */
    private Function1 mapReadyCallback;

    public WeatherMapController(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private final void setupMap(GoogleMap map) {
        boolean darkMode;

        // Removes every marker and overlay, so a map that becomes ready again starts empty before
        // clustering and the outline are rebuilt.
        map.clear();
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);

        // Must run before loadCountryOutline, which needs the cluster manager's MarkerManager.
        setupClusterManager(map);

        LatLngBounds2 bounds = LocationUtils.INSTANCE.getSlovakiaBounds();
        LatLng southwest = new LatLng(bounds.getSouthwest().getLatitude(), bounds.getSouthwest().getLongitude());
        LatLng northeast = new LatLng(bounds.getNortheast().getLatitude(), bounds.getNortheast().getLongitude());
        // Keeps the camera target inside the bounds, so panning cannot leave the country area.
        map.setLatLngBoundsForCameraTarget(new LatLngBounds(southwest, northeast));
        map.setMinZoomPreference(8f);
        // These limits also clamp programmatic moves, so the +2 zoom on a cluster tap at zoom 11
        // stops at 12.
        map.setMaxZoomPreference(12f);

        // Only target and zoom are restored; the bearing and tilt kept in the saved state are not
        // used, and tilt and rotate gestures are off anyway.
        if (this.cameraState != null) {
            CameraPosition2 state = this.cameraState;
            Intrinsics.checkNotNull(state);
            map.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                            CameraPosition.fromLatLngZoom(
                                    new LatLng(
                                            state.getTarget().getLatitude(),
                                            state.getTarget().getLongitude()
                                    ),
                                    state.getZoom()
                            )
                    )
            );

        } else {
            // Without a saved state the camera starts at the centre point at zoom 8, the minimum
            // allowed.
            GeoPoint center = LocationUtils.INSTANCE.getCenterPoint();
            map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(
                                    center.getLatitude(),
                                    center.getLongitude()
                            ),
                            8f
                    )
            );
        }

        darkMode = AppUtils.INSTANCE.isDarkMode(this.context);
        if (darkMode) {
            // The style is only ever applied, never reset, so light mode relies on the default
            // style of a freshly set-up map.
            applyDarkMapStyle(map);
        }

        // The outline colour follows the same dark-mode check that chose the map style.
        loadCountryOutline(AppUtils.INSTANCE.isDarkMode(this.context));
    }

    /**
     * The renderer reads kmhUnits once, when it is built. setKmhUnits must
     * therefore be called before the map becomes ready to take effect.
     */
    private final void setupClusterManager(GoogleMap map) {
        this.clusterManager = new ClusterManager(this.context, map);
        // The cluster manager reclusters each time the camera settles, so markers regroup after
        // pans and zooms.
        map.setOnCameraIdleListener(this.clusterManager);
        ClusterManager managerForRenderer = this.clusterManager;
        Intrinsics.checkNotNull(managerForRenderer);
        // The renderer copies kmhUnits at this moment, which is why the unit must be set before
        // the map is ready.
        managerForRenderer.setRenderer(
                new CurrentWeatherClusterRenderer(
                        this.context,
                        map,
                        this.clusterManager,
                        this.kmhUnits
                )
        );
        ClusterManager managerForItemClicks = this.clusterManager;
        Intrinsics.checkNotNull(managerForItemClicks);
        // The listener always returns false, so item taps are never consumed and the default tap
        // handling, such as showing the info window, still runs.
        managerForItemClicks.getRenderer().setOnClusterItemClickListener(clusterItem -> isClusterItemClickable((WeatherClusterItem) clusterItem));
        ClusterManager managerForMarkerClicks = this.clusterManager;
        Intrinsics.checkNotNull(managerForMarkerClicks);
        // Taps on cluster bubbles zoom in toward the cluster instead of opening anything.
        managerForMarkerClicks.getClusterMarkerCollection().setOnMarkerClickListener(marker -> zoomToMarker(map, marker));
        ClusterManager managerForInfoWindows = this.clusterManager;
        Intrinsics.checkNotNull(managerForInfoWindows);
        // getInfoWindow returns null, so the default window frame is kept and only its contents
        // come from getInfoContents; for the user's dot, returning null from getInfoContents falls
        // back to the default contents.
        managerForInfoWindows.getMarkerCollection().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                return isUserLocationMarker(marker)
                        ? null
                        : buildInfoWindow(marker);
            }

            @Override
            public View getInfoWindow(Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                return null;
            }
        });
        ClusterManager managerForInfoWindowClicks = this.clusterManager;
        Intrinsics.checkNotNull(managerForInfoWindowClicks);
        // Tapping an item's info window forwards that item's station id to the
        // currentWeatherLocality callback.
        managerForInfoWindowClicks.setOnClusterItemInfoWindowClickListener(clusterItem -> notifyLocalityClicked(this, (WeatherClusterItem) clusterItem));
    }

    /**
     * Animates to the tapped marker over 200 ms, with the zoom plus 2 as the new zoom (e.g. 9
     * becomes 11). Always returns true.
     */
    private static final boolean zoomToMarker(GoogleMap googleMap, Marker marker) {
        Intrinsics.checkNotNullParameter(googleMap, "$map");
        Intrinsics.checkNotNullParameter(marker, "marker");
        CameraPosition position = googleMap.getCameraPosition();

        // Returning true consumes the tap, so the map does not also apply its default marker-click
        // handling.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), position.zoom + 2), 200, null);
        return true;
    }

    private static final void notifyLocalityClicked(
            WeatherMapController controller,
            WeatherClusterItem clusterItem
    ) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        // Throws if currentWeatherLocality was never set, because the getter checks it.
        controller.getCurrentWeatherLocality().invoke(
                clusterItem.getWeatherItem().getStationId()
        );
    }

    private static final boolean isClusterItemClickable(WeatherClusterItem clusterItem) {
        // Used by the item click listener, so no item tap is ever consumed.
        return false;
    }

    // <editor-fold desc="INFO Window bridging">
    private View buildInfoWindow(Marker marker) {
        // Inflated fresh for every marker, with no parent. The detail row is hidden only when
        // the snippet is null, so an empty non-null value still shows an empty row.
        View infoWindowView = LayoutInflater.from(this.context).inflate(
                R.layout.current_weather_map_info_window_layout, null
        );
        // Both views come from the layout just inflated; the ids must exist in that layout or
        // these lookups return null.
        TextView textViewLocality = infoWindowView.findViewById(R.id.textViewLocality);
        TextView textViewWeatherDetail = infoWindowView.findViewById(R.id.textViewWeatherDetail);

        textViewLocality.setText(marker.getTitle());

        if (marker.getSnippet() != null) {
            textViewWeatherDetail.setText(marker.getSnippet());
            textViewWeatherDetail.setVisibility(View.VISIBLE);
        } else {
            textViewWeatherDetail.setVisibility(View.GONE);
        }

        Intrinsics.checkNotNull(infoWindowView);
        return infoWindowView;
    }
    // </editor-fold>

    private boolean isUserLocationMarker(Marker marker) {
        // Matches by id, not by object identity. Always false before the dot has been added.
        return this.userLocationMarker != null
                && Intrinsics.areEqual(this.userLocationMarker.getId(), marker.getId());
    }

    private void loadCountryOutline(boolean darkMode) {
        int color;

        try {
            // Removing the old layer first stops repeated setups from stacking outlines on top of
            // each other.
            if (this.weatherOverlay != null) {
                GeoJsonLayer previousLayer = this.weatherOverlay;
                Intrinsics.checkNotNull(previousLayer);
                previousLayer.removeLayerFromMap();
            }
            GoogleMap googleMap = this.googleMap;
            Context context = this.context;
            ClusterManager manager = this.clusterManager;
            Intrinsics.checkNotNull(manager);
            MarkerManager markerManager = manager.getMarkerManager();
            // The layer shares the cluster manager's MarkerManager, so both use the same marker
            // collections.
            this.weatherOverlay = new GeoJsonLayer(googleMap, R.raw.slovakia_geojson, context, markerManager, null, null, null);
            GeoJsonLayer layer = this.weatherOverlay;
            Intrinsics.checkNotNull(layer);
            GeoJsonLineStringStyle style = layer.getDefaultLineStringStyle();
            if (style != null) {
                // White outline in dark mode, opaque black otherwise.
                if (darkMode) {
                    color = -1;
                } else {
                    color = -16777216;
                }
                style.setColor(color);
            }
            if (style != null) {
                // Line width is in screen pixels and does not change with zoom.
                style.setWidth(3f);
            }
            GeoJsonLayer addedLayer = this.weatherOverlay;
            if (addedLayer != null) {
                addedLayer.addLayerToMap();
            }
        } catch (IOException e) {
            AppLog.INSTANCE.error(e);
        } catch (JSONException e2) {
            AppLog.INSTANCE.error(e2);
        }
    }

    private void applyDarkMapStyle(GoogleMap map) {
        try {
            // setMapStyle returns false when the style JSON cannot be parsed, while a missing raw
            // resource throws NotFoundException instead.
            boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.dark_map_style));
            if (!success) {
                AppLog.INSTANCE.warning("Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            AppLog.INSTANCE.error("Can't find style.");
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Intrinsics.checkNotNullParameter(map, "map");

        // Stored before setupMap because loadCountryOutline reads this.googleMap rather than the
        // parameter.
        this.googleMap = map;
        setupMap(map);
        // The callback runs only after setup, so callers can rely on the cluster manager existing
        // when they add items.
        Function1 callback = this.mapReadyCallback;
        if (callback != null) {
            callback.invoke(Unit.INSTANCE);
        }
    }

    // <editor-fold desc="Map Fragment handling">
    public final void attachMapFragment(
            ViewGroup container,
            FragmentManager childFragmentManager,
            String tag,
            Function1 mapReady
    ) {
        Intrinsics.checkNotNullParameter(childFragmentManager, "childFragmentManager");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(mapReady, "mapReady");

        // Looks up an existing fragment by container id, so a recreated parent reuses the map
        // instead of adding a second one.
        SupportMapFragment mapFragment = (SupportMapFragment)
                childFragmentManager.findFragmentById(R.id.mapContainer);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            // With no existing fragment and no container, the method returns before requesting the
            // map or storing the callback, so onMapReady and mapReady never fire.
            if (container == null) {
                return;
            }

            // commit() is asynchronous, but getMapAsync below can still be called on the new
            // fragment before it is attached.
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.mapContainer, mapFragment, tag)
                    .commit();

        }

        Intrinsics.checkNotNull(mapFragment);
        SupportMapFragment fragment = mapFragment;
        fragment.getMapAsync(this);
        this.mapReadyCallback = mapReady;
    }
    // </editor-fold>

    public final void moveCameraTo(GeoPoint newLatLng, float zoom, int durationMs) {
        // Does nothing before the map is ready or after release.
        Intrinsics.checkNotNullParameter(newLatLng, "newLatLng");

        GoogleMap googleMap = this.googleMap;
        if (googleMap != null) {
            googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(
                                    newLatLng.getLatitude(),
                                    newLatLng.getLongitude()
                            ),
                            zoom
                    ),
                    durationMs,
                    null
            );
        }
    }

    /**
     * Detaches the map listeners and drops every map-related reference; after this,
     * setClusterItems throws until a map becomes ready again.
     */
    public final void release() {
        GoogleMap map = this.googleMap;
        if (map != null) {
            map.setOnInfoWindowClickListener(null);
            map.setInfoWindowAdapter(null);
            map.setOnCameraIdleListener(null);
        }

        this.googleMap = null;
        this.cameraState = null;
        this.userLocationMarker = null;
        this.clusterManager = null;
    }

    /**
     * Returns null when there is no map; otherwise the full position, including bearing and tilt,
     * although setupMap restores only target and zoom.
     */
    public final CameraPosition2 getCameraState() {
        GoogleMap googleMap = this.googleMap;
        CameraPosition2 cameraState = null;
        if (googleMap != null) {
            CameraPosition position = googleMap.getCameraPosition();
            if (position != null) {
                LatLng target = position.target;
                cameraState = new CameraPosition2(
                        new GeoPoint(
                                target.latitude,
                                target.longitude
                        ),
                        position.bearing,
                        position.tilt,
                        position.zoom
                );
            }
        }
        return cameraState;
    }

    public final Function1 getCurrentWeatherLocality() {
        Function1 currentWeatherLocality = this.currentWeatherLocality;
        if (currentWeatherLocality != null) {
            return currentWeatherLocality;
        }

        // This call always throws, so the null return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("currentWeatherLocality");
        return null;
    }

    public final void updateCurrentWeatherLocality(Function1 locality) {
        Intrinsics.checkNotNullParameter(locality, "locality");
        setCurrentWeatherLocality(locality);
    }

    /**
     * Replaces every item, not merges, and wraps each one with the same userLocation flag;
     * cluster() then redraws right away instead of waiting for the camera to go idle.
     */
    public final void setClusterItems(List<CurrentWeatherItem> items, boolean userLocation) {
        Intrinsics.checkNotNullParameter(items, "items");

        ClusterManager manager = this.clusterManager;
        Intrinsics.checkNotNull(manager);
        manager.clearItems();
        List<CurrentWeatherItem> list = items;
        // collectionSizeOrDefault returns the list's size, so 25 items give an initial capacity of
        // 25; 10 is only a fallback for non-collections.
        Collection clusterItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (CurrentWeatherItem item : list) {
            clusterItems.add(new WeatherClusterItem(item, userLocation));
        }
        manager.addItems(clusterItems);
        manager.cluster();
    }

    public final void updateUserLocation(
            boolean animate,
            Location userLocation,
            Function1 onCameraMoved
    ) {
        Intrinsics.checkNotNullParameter(onCameraMoved, "animated");

        // A null location leaves the camera and the dot unchanged.
        if (userLocation != null) {
            GeoPoint point = new GeoPoint(userLocation.getLatitude(), userLocation.getLongitude());

            // The camera moves only when animation is requested and the point lies inside the
            // Slovakia bounds; onCameraMoved is still invoked when the map is null.
            if (animate && LocationUtils.INSTANCE.getSlovakiaBounds().contains(point)) {
                GoogleMap map = this.googleMap;
                if (map != null) {
                    map.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(point.getLatitude(), point.getLongitude()),
                                    8f
                            ),
                            null
                    );
                }
                onCameraMoved.invoke(Unit.INSTANCE);
            }

            // An existing dot is moved rather than replaced, which also skips reloading its
            // drawable.
            if (this.userLocationMarker != null) {
                Marker marker = this.userLocationMarker;
                Intrinsics.checkNotNull(marker);
                marker.setPosition(
                        new LatLng(
                                userLocation.getLatitude(),
                                userLocation.getLongitude()
                        )
                );
                return;
            }

            GoogleMap googleMap = this.googleMap;
            // With no map, nothing is stored, so the next call tries to add the dot again.
            this.userLocationMarker = googleMap != null
                    ? googleMap.addMarker(
                            new MarkerOptions()
                            .position(
                                new LatLng(
                                        userLocation.getLatitude(),
                                        userLocation.getLongitude()
                                )
                            )
                            .anchor(0.5f, 0.5f)
                            .icon(
                                    BitmapDescriptorFactory.fromBitmap(

                                        BitmapUtils.INSTANCE.loadDrawable(
                                                this.context,
                                                R.drawable.my_location_dot
                                        )

                                    )
                            )
                    )
                    : null;
        }
    }

    // <editor-fold desc="Getters and setters">
    public final void setCameraState(CameraPosition2 cameraState) {
        // Read only in setupMap, so a value set after the map is ready waits for the next setup.
        this.cameraState = cameraState;
    }

    public final void setCurrentWeatherLocality(Function1 locality) {
        Intrinsics.checkNotNullParameter(locality, "<set-?>");
        this.currentWeatherLocality = locality;
    }

    public final void setKmhUnits(boolean kmhUnits) {
        this.kmhUnits = kmhUnits;
    }
    // </editor-fold>
}
