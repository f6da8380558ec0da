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

import forecast.ForecastData;
import forecast.Geometry;

import app.geo.model.CameraPosition2;
import geo.GeoPoint;
import app.geo.model.LatLngBounds2;

import logging.AppLog;

import m9.c_2;

import org.json.JSONException;

import r9.d_2;
import r9.n_2;

import sk.lorlevia.shmuapp.R;

import ui.InfoWindowBackground;

import app.datetime.AppUtils;
import app.datetime.BitmapUtils;
import app.datetime.LocationUtils;

/**
 * Holds the map, the cluster manager and the user-location marker. They are null before onMapReady
 * and again after release, so public methods that use map check it first.
 */
public final class MapController implements OnMapReadyCallback {
    private final Context context;

    private GoogleMap map;
    private d_2 geoJsonLayer;

    /**
     * ForecastData list. It is used to build the markers and to find a tapped station by index.
     */
    private List items;
    private c_2 clusterManager;
    private Marker locationMarker;
    /**
     * Read only in setupMap, so a saved position takes effect at the next onMapReady.
     */
    private CameraPosition2 cameraState;

    public hb.l_2 aladinLocality;
    private hb.l_2 mapReadyCallback;

    public MapController(Context context) {
        ib.l_2.f(context, "context");
        this.context = context;
        this.items = va.o_2.i();
    }

    /**
     * No parent is passed because the view is returned as an info window and never attached to a
     * layout.
     */
    private final View inflateInfoWindow(String snippet) {
        View infoWindow = LayoutInflater.from(this.context).inflate(R.layout.aladin_map_info_window_layout, (ViewGroup) null);
        ((TextView) infoWindow.findViewById(R.id.textViewInfoText)).setText(snippet);
        infoWindow.setBackground(new InfoWindowBackground(this.context));
        ib.l_2.c(infoWindow);
        return infoWindow;
    }

    private final boolean matchesLocationMarker(Marker marker) {
        // Markers are compared by their a() values. The result is false while no location marker
        // exists.
        return (this.locationMarker == null || !ib.l_2.a(this.locationMarker.a(), marker.a())) ? false : true;
    }

    /**
     * Read or parse errors are only logged, and the map is left without an outline. clusterManager
     * must already exist, so setupMap calls setupClusterManager first.
     */
    private final void drawCountryOutline(boolean isDarkMode) {
        try {
            if (this.geoJsonLayer != null) {
                d_2 currentLayer = this.geoJsonLayer;
                ib.l_2.c(currentLayer);
                // The old layer gets c() here because the field is overwritten just below and its
                // reference would be lost.
                currentLayer.c();
            }
            GoogleMap googleMap = this.map;
            Context context = this.context;
            c_2 manager = this.clusterManager;
            ib.l_2.c(manager);
            p9.c_2 markerManager = manager.l();
            // The layer is built on the cluster manager's l(), which ties it to the cluster
            // manager set up earlier.
            final d_2 newLayer = new d_2(googleMap, R.raw.slovakia_geojson, context, markerManager, null, null, null);
            this.geoJsonLayer = newLayer;
            n_2 lineStringStyle = newLayer.b();
            // White outline on the dark map style, black otherwise.
            if (lineStringStyle != null) {
                // As ARGB ints, -1 is 0xFFFFFFFF and -16777216 is 0xFF000000.
                lineStringStyle.l(isDarkMode ? -1 : -16777216);
            }
            if (lineStringStyle != null) {
                lineStringStyle.m(3.0f);
            }
            d_2 layer = this.geoJsonLayer;
            ib.l_2.c(layer);
            layer.e();
        } catch (IOException e) {
            AppLog.INSTANCE.logError(e);
        } catch (JSONException e) {
            AppLog.INSTANCE.logError(e);
        }
    }

    private final void applyDarkMapStyle(GoogleMap googleMap) {
        try {
            MapStyleOptions styleOptions = MapStyleOptions.loadRawResourceStyle(this.context, R.raw.dark_map_style);
            if (!googleMap.setMapStyle(styleOptions)) {
                // A style that fails to parse leaves the default style in place.
                AppLog.INSTANCE.logWarning("Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            AppLog.INSTANCE.logError(e, "Can't find style.");
        }
    }

    /**
     * Each ForecastData needs a geometry and a name. Its index is copied onto the marker item so a
     * tap can find it again.
     */
    private final void updateClusterItems(List items) {
        Iterable<ForecastData> iterable = (Iterable) items;
        ArrayList markerItems = new ArrayList(va.o_2.r(iterable, 10));
        for (ForecastData forecastData : iterable) {
            Geometry geometry = forecastData.getGeoPoint();
            ib.l_2.c(geometry);
            GeoPoint location = geometry.getCoordinates();
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            String name = forecastData.getName();
            ib.l_2.c(name);
            markerItems.add(new StationClusterItem(position, name, null, forecastData.getIndex()));
        }

        // clusterManager is null before onMapReady and after release, so items must be set only
        // while the map is live.
        c_2 _clusterManager = this.clusterManager;
        ib.l_2.c(_clusterManager);
        _clusterManager.f();
        _clusterManager.e((Collection) markerItems);
        _clusterManager.g();
    }
    private final void setupMap(GoogleMap googleMap) {
        googleMap.j().b(false);
        googleMap.j().a(false);
        LatLngBounds2 bounds = LocationUtils.INSTANCE.slovakiaBounds();
        LatLngBounds googleMapBounds = new LatLngBounds(new LatLng(bounds.getSouthwest().getLatitude(), bounds.getSouthwest().getLongitude()), new LatLng(bounds.getNortheast().getLatitude(), bounds.getNortheast().getLongitude()));
        // Keeps the camera target inside the bounds from slovakiaBounds().
        googleMap.setLatLngBoundsForCameraTarget(googleMapBounds);
        googleMap.p(8.0f);
        googleMap.o(12.0f);
        // A saved camera position wins over the default centre at zoom 8.
        if (this.cameraState != null) {
            CameraPosition2 cameraPosition2 = this.cameraState;
            ib.l_2.c(cameraPosition2);
            CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(cameraPosition2.getTarget().getLatitude(), cameraPosition2.getTarget().getLongitude()), cameraPosition2.getZoom());
            googleMap.k(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            GeoPoint geoPoint = LocationUtils.INSTANCE.centerPoint();
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()),
                    8.0f
            );
            googleMap.k(cameraUpdate);
        }
        AppUtils appUtils = AppUtils.INSTANCE;
        if (appUtils.isDarkMode(this.context)) {
            applyDarkMapStyle(googleMap);
        }
        // Must run before drawCountryOutline, which builds its layer on the cluster manager.
        setupClusterManager(googleMap);
        // Uses the same dark-mode check as the style, so the outline colour matches the map style.
        drawCountryOutline(appUtils.isDarkMode(this.context));
    }

    private final void setupClusterManager(final GoogleMap googleMap) {
        this.clusterManager = new c_2(this.context, googleMap);
        Context context = this.context;
        c_2 manager = this.clusterManager;
        ib.l_2.c(manager);
        c_2 _clusterManager = this.clusterManager;
        ib.l_2.c(_clusterManager);
        manager.o(new StationClusterRenderer(context, googleMap, _clusterManager));

        c_2 _clusterManager2 = this.clusterManager;
        ib.l_2.c(_clusterManager2);
        _clusterManager2.k().j(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View c(Marker arg0) {
                ib.l_2.f(arg0, "arg0");
                return null;
            }
            @Override
            public View h(Marker arg0) {
                ib.l_2.f(arg0, "arg0");
                // The user's location marker gets null here. Station markers get an inflated view
                // with their e() text.
                if (matchesLocationMarker(arg0)) {
                    return null;
                }
                String title = arg0.e();
                ib.l_2.c(title);
                return inflateInfoWindow(title);
            }
        });

        c_2 _clusterManager3 = this.clusterManager;
        ib.l_2.c(_clusterManager3);
        // A tap on a single station resolves its locality through the stored items.
        _clusterManager3.n(item -> selectLocalityForItem(this, (StationClusterItem) item));
        c_2 _clusterManager4 = this.clusterManager;
        ib.l_2.c(_clusterManager4);
        // A tap on a cluster zooms in on it.
        _clusterManager4.j().l(marker -> zoomToMarker(this, googleMap, marker));

        // release() later passes null to q, undoing this registration.
        googleMap.q(this.clusterManager);
    }
    /**
     * Linear search in which the first item with the same index wins. When no item matches,
     * nothing is reported.
     */
    private static final void selectLocalityForItem(MapController mapController, StationClusterItem stationClusterItem) {
        ib.l_2.f(mapController, "this$0");
        Iterator<ForecastData> it = mapController.items.iterator();
        ForecastData locality = null;
        while (it.hasNext()) {
            ForecastData forecastData = it.next();
            if (forecastData.getIndex() == stationClusterItem.getIndex()) {
                locality = forecastData;
                break;
            }
        }
        if (locality != null) {
            AppLog.INSTANCE.logDebug("aladinLocality " + locality.getIndex());
            mapController.getAladinLocality().invoke(locality);
        }
    }

    // Zooms in two levels on the tapped cluster marker.
    private static final boolean zoomToMarker(
            MapController mapController,
            GoogleMap googleMap,
            Marker marker
    ) {
        ib.l_2.f(mapController, "this$0");
        ib.l_2.f(googleMap, "$map");
        ib.l_2.f(marker, "it");
        // Checks mapController.map, so a tap arriving after release does nothing.
        GoogleMap googleMap2 = mapController.map;
        if (googleMap2 != null) {
            // With a current zoom of 9, the camera animates to 11.
            float zoom = googleMap.h().b;
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    marker.b(),
                    zoom + 2
            );
            googleMap2.animateCamera(cameraUpdate, null);
        }
        return true;
    }



    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public void onMapReady(GoogleMap googleMap) {
        ib.l_2.f(googleMap, "map");
        this.map = googleMap;
        setupMap(googleMap);
        hb.l_2 callback = this.mapReadyCallback;
        if (callback != null) {
            callback.invoke(ua.x_2.a);
        }
    }

    public final void attachTo(ViewGroup parent, FragmentManager fragmentManager, String fragmentTag, hb.l_2 onMapReady) {
        ib.l_2.f(fragmentManager, "childFragmentManager");
        ib.l_2.f(fragmentTag, "tag");
        ib.l_2.f(onMapReady, "mapReady");

        // An existing map fragment in mapContainer is reused. A new one is created only when none
        // exists. With a null parent and no existing fragment, the method returns without
        // requesting the map or storing onMapReady.
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.mapContainer);
        if (supportMapFragment == null) {
            SupportMapFragment newInstance = SupportMapFragment.s();
            supportMapFragment = newInstance;
            if (parent == null) {
                return;
            }
            fragmentManager.n().c(R.id.mapContainer, newInstance, fragmentTag).i();
        }
        ib.l_2.c(supportMapFragment);
        supportMapFragment.getMapAsync(this);
        // Stored after getMapAsync. onMapReady invokes it only if it is set by then.
        this.mapReadyCallback = onMapReady;
    }

    /**
     * Does nothing before the map is ready or after release.
     */
    public final void moveCamera(GeoPoint newLatLng, float zoomLevel, int durationMs) {
        ib.l_2.f(newLatLng, "newLatLng");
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
     * Drops the map, location marker and cluster manager. A later onMapReady builds the map state
     * again, and updateLocationMarker adds a new marker.
     */
    public final void release() {
        GoogleMap googleMap = this.map;
        if (googleMap != null) {
            googleMap.s(null);
            googleMap.l(null);
            googleMap.q(null);
        }
        this.map = null;
        this.locationMarker = null;
        this.clusterManager = null;
    }

    /**
     * Same callback as setAladinLocality.
     */
    public final void setCalbevexLocality(hb.l_2 calbevexLocality) {
        ib.l_2.f(calbevexLocality, "calbevexLocality");
        setAladinLocality(calbevexLocality);
    }

    public final void updateLocationMarker(boolean zoom, Location location, hb.l_2 animated) {
        ib.l_2.f(animated, "animated");
        if (location != null) {
            GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
            // The camera move and the animated callback happen only for a location inside the
            // bounds. animated is still invoked when the map is null.
            if (zoom && LocationUtils.INSTANCE.slovakiaBounds().contains(geoPoint)) {
                GoogleMap googleMap = this.map;
                if (googleMap != null) {
                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()),
                            8.0f);
                    googleMap.animateCamera(cameraUpdate, null);
                }
                animated.invoke(ua.x_2.a);
            }
            // An existing marker is moved instead of being added again.
            if (this.locationMarker != null) {
                Marker _location = this.locationMarker;
                ib.l_2.c(_location);
                _location.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                return;
            }
            GoogleMap googleMap2 = this.map;
            if (googleMap2 != null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(
                                new LatLng(location.getLatitude(), location.getLongitude())
                        ).a1(0.5f, 0.5f);
                BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
                Bitmap bitmap = bitmapUtils.loadDrawable(this.context, R.drawable.my_location_dot);
                ib.l_2.c(bitmap);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                Marker locationMarker = googleMap2.addMarker(markerOptions.icon(descriptor));
                this.locationMarker = locationMarker;
            } else {
                // Without a map the marker stays null, so the next call tries to create it again.
                this.locationMarker = null;
            }
        }
    }
    /**
     * Must be set before a station is tapped; selectLocalityForItem invokes the result directly.
     */
    public final hb.l_2 getAladinLocality() {
        hb.l_2 callback = this.aladinLocality;
        if (callback != null) {
            return callback;
        }
        ib.l_2.t("aladinLocality");
        return null;
    }

    public final void setAladinLocality(hb.l_2 callback) {
        ib.l_2.f(callback, "<set-?>");
        this.aladinLocality = callback;
    }

    /**
     * Items are stored before the markers are rebuilt, so tap lookups see the new list.
     */
    public final void setItems(List items) {
        ib.l_2.f(items, "items");
        this.items = items;
        updateClusterItems(items);
    }

    /**
     * Returns null before the map is ready and after release.
     */
    public final CameraPosition2 getCameraState() {
        CameraPosition cameraPosition;
        GoogleMap googleMap = this.map;
        if (googleMap != null && (cameraPosition = googleMap.h()) != null) {
            GeoPoint target = new GeoPoint(cameraPosition.a.a, cameraPosition.a.b);
            return new CameraPosition2(
                    target,
                    cameraPosition.d,
                    cameraPosition.c,
                    cameraPosition.b);
        }
        return null;
    }

    public final void setCameraState(CameraPosition2 cameraPosition2) {
        this.cameraState = cameraPosition2;
    }
}
