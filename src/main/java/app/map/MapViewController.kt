/*
 * Drives a Google Map hosted in a SupportMapFragment, with a restricted camera, an outline layer
 * from raw GeoJSON, clustered precipitation station items, markers for saved user locations and a
 * dot for the device location. attachMapFragment finds or adds the fragment and requests the map.
 * onMapReady stores it, runs setupMap and then fires the caller's callback; setupMap builds the
 * MarkerManager, ClusterManager and marker collection before the GeoJSON layer that needs them.
 * Click listeners are read from their fields at event time, so the setters work before or after
 * the map is ready. clear() detaches listeners and drops the map and renderer until the next
 * onMapReady.
 */
package app.map

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.datetime.AppUtils
import app.datetime.BitmapUtils
import app.datetime.LocationUtils
import app.geo.model.CameraPosition2
import app.geo.model.GeoPoint
import logging.AppLog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import java.io.IOException
import org.json.JSONException
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.entity.UserLocation
import sk.lorlevia.shmuapp.dto.PrecipitationStationData

class MapViewController(
    private val context: Context
) : OnMapReadyCallback {

    /**
     * Null until onMapReady and again after clear; the public methods that read it do nothing, or
     * return null, while it is null.
     */
    private var map: GoogleMap? = null

    private var precipitationLayer: GeoJsonLayer? = null
    private var stationRenderer: ClusterManager<WeatherStationItem>? = null
    private var markerManager: MarkerManager? = null
    private var markerCollection: MarkerManager.Collection? = null
    /**
     * The device-location dot created by updateLocation; isSelected compares other markers against
     * it.
     */
    private var selectedMarker: Marker? = null
    /**
     * Position that setupMap restores instead of the default center; reset by clear().
     */
    private var cameraTarget: CameraPosition2? = null

    private var mapReadyCallback: ((Unit) -> Unit)? = null
    private var markerClickListener: ((String) -> Unit)? = null
    private var longClickListener: ((GeoPoint) -> Unit)? = null
    private var userLocationRemoveListener: ((UserLocation) -> Unit)? = null
    /**
     * Markers created by setUserLocations, each tagged with its UserLocation; membership in this
     * list decides a marker's info window layout and its info window click action.
     */
    private val stationMarkers = arrayListOf<Marker>()

    fun attachMapFragment(
        container: ViewGroup?,
        childFragmentManager: FragmentManager,
        tag: String,
        mapReady: (Unit) -> Unit
    ) {
        // Looks for a map fragment already in mapContainer, so that a repeated call reuses it
        // instead of adding another.
        var mapFragment = childFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment?

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()

            // With no container and no existing fragment, the method returns before storing
            // mapReady or requesting the map, so the callback is never fired.
            container ?: return

            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.mapContainer,
                    mapFragment,
                    tag
                )
                .commit()
        }

        this.mapReadyCallback = mapReady
        // getMapAsync delivers the map to onMapReady; the !! holds because the null branch either
        // assigned a fragment or returned.
        mapFragment!!.getMapAsync(this)
    }

    @SuppressLint("PotentialBehaviorOverride")
    private fun setupMap(map: GoogleMap) {
        with(map) {
            // clear() removes everything drawn on the map, so the dot reference is dropped as well
            // and updateLocation will create a new one.
            clear()
            selectedMarker = null

            uiSettings.apply {
                setTiltGesturesEnabled(false)
                setRotateGesturesEnabled(false)
            }

            setupMarkers(this)

            setOnMapLongClickListener(mapLongClickListener)
            val bounds = LocationUtils.slovakiaBounds
            // The camera target is kept inside slovakiaBounds, and zoom is limited to the range 8
            // through 12.
            setLatLngBoundsForCameraTarget(
                LatLngBounds(
                    LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                    LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
                )
            )
            setMinZoomPreference(8f)
            setMaxZoomPreference(12f)

            // A stored cameraTarget restores only target and zoom, without bearing or tilt.
            // Without one, the camera starts at centerPoint at zoom 8, the lowest allowed zoom.
            cameraTarget?.let {
                moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(
                            LatLng(it.target.latitude, it.target.longitude),
                            it.zoom
                        )
                    )
                )
            } ?: run {
                val position = LocationUtils.centerPoint
                moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(position.latitude, position.longitude),
                        8f
                    )
                )
            }

            if (AppUtils.isDarkMode(context)) {
                applyDarkStyle(this)
            }
            // Runs after setupMarkers because the layer takes stationRenderer's markerManager;
            // stationRenderer is non-null by this point.
            updatePrecipitationLayer(AppUtils.isDarkMode(context))
        }
    }

    private fun applyDarkStyle(map: GoogleMap) {
        try {
            val success = map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    R.raw.dark_map_style
                )
            )
            // setMapStyle returns false when the style JSON can't be parsed; a missing raw
            // resource throws NotFoundException instead.
            if (!success) {
                AppLog.error("Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            AppLog.error("Can't find style.")
        }
    }

    /**
     * Forwards the long-press position as a GeoPoint; it does nothing until setLongClickListener
     * has been called.
     */
    private var mapLongClickListener: GoogleMap.OnMapLongClickListener? = GoogleMap.OnMapLongClickListener {
        longClickListener?.invoke(GeoPoint(it.latitude, it.longitude))
    }

    private fun setupMarkers(map: GoogleMap) {
        // A fresh MarkerManager is built on each setup. The ClusterManager and the GeoJSON layer
        // share it, and markerCollection is a separate collection inside it that holds the
        // user-location markers.
        markerManager = MarkerManager(map)
        markerCollection = markerManager?.newCollection()

        stationRenderer = ClusterManager<WeatherStationItem>(context, map, markerManager).apply {
            // Making the ClusterManager the camera-idle listener lets it recompute clusters after
            // each pan or zoom.
            map.setOnCameraIdleListener(this)
            setRenderer(PrecipitationMapRenderer(context, map, this))

            clusterMarkerCollection.setOnMarkerClickListener {
                // Tapping a cluster zooms in one level at its position, e.g. from zoom 9 to 10;
                // returning true consumes the tap.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(it.position, map.cameraPosition.zoom + 1), null)
                true
            }

            this@MapViewController.markerCollection?.apply {
                setOnMarkerClickListener {
                    // Centers on the marker over 200 ms and shows its info window unless it is the
                    // selected marker; returning true suppresses the default handling.
                    map.animateCamera(CameraUpdateFactory.newLatLng(it.position), 200, null)

                    if (!it.isSelected()) {
                        it.showInfoWindow()
                    }
                    true
                }
                setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                    // Gives null contents for the selected marker, the user-location layout for
                    // markers in stationMarkers, and the station layout for all others. Because
                    // getInfoWindow returns null, these contents are placed in the default window
                    // frame.
                    override fun getInfoContents(marker: Marker): View? =
                        when {
                            marker.isSelected() -> {
                                null
                            }

                            getStationMarkers().contains(marker) -> {
                                userLocationInfoWindow(marker)
                            }

                            else -> {
                                stationInfoWindow(marker)
                            }
                        }

                    override fun getInfoWindow(marker: Marker): View? = null

                })
                setOnInfoWindowClickListener(infoWindowClickListener)
            }
            // Tapping a cluster item's info window reports that item's snippet through
            // markerClickListener when both are non-null.
            setOnClusterItemInfoWindowClickListener {
                it.snippet
                    ?.let { key ->
                        markerClickListener?.invoke(key)
                    }
            }
        }
    }

    private fun stationInfoWindow(marker: Marker): View? = marker.createStationInfoView()
    private fun userLocationInfoWindow(marker: Marker): View? = marker.createUserLocationInfoView()
    private fun getStationMarkers(): ArrayList<Marker> = stationMarkers


    private fun Marker.createStationInfoView(): View {
        return LayoutInflater.from(context).inflate(R.layout.precipitaion_info_window, null).apply {
            // Throws if the title is null.
            findViewById<TextView>(R.id.station_name)!!.text =
                this@createStationInfoView.title!!
        }
    }

    private fun Marker.createUserLocationInfoView(): View {
        return LayoutInflater.from(context).inflate(R.layout.user_location_info_window, null).apply {
            findViewById<TextView>(R.id.user_location_name)!!.text =
                this@createUserLocationInfoView.title
        }
    }

    private var infoWindowClickListener: GoogleMap.OnInfoWindowClickListener? = GoogleMap.OnInfoWindowClickListener {
        // Markers from setUserLocations carry their UserLocation as tag, which this cast relies
        // on. Other markers report their snippet to markerClickListener when it is non-null.
        val listener = userLocationRemoveListener
        if (it.isStationMarker()) {
            listener?.invoke(it.tag as UserLocation)
        } else {
            it.snippet?.let {
                markerClickListener?.invoke(it)
            }
        }
    }

    /**
     * False when nothing is selected. Otherwise this compares the ids of both markers, with a null
     * receiver comparing as null.
     */
    private fun Marker?.isSelected(): Boolean {
        val selectedMarker = this@MapViewController.selectedMarker ?: return false
        if (selectedMarker.id == this?.id) {
            return true
        }
        return false
    }

    private fun Marker.isStationMarker(): Boolean {
        return stationMarkers.contains(this)
    }

    private fun updatePrecipitationLayer(darkMode: Boolean) {
        try {
            // The previous layer is removed first so that a rebuild does not leave two outlines on
            // the map.
            precipitationLayer?.removeLayerFromMap()
            // If loading or parsing the raw GeoJSON throws, the exception is logged.
            // precipitationLayer then keeps its old reference, which was already removed from the map.
            precipitationLayer = GeoJsonLayer(
                map,
                R.raw.slovakia_geojson,
                context,
                stationRenderer!!.markerManager,
                null, null, null
            ).also {
                // The default line-string style draws outlines white in dark mode and black
                // otherwise, both with width 3.
                val geoJsonPolygons = it.defaultLineStringStyle
                geoJsonPolygons?.setColor(
                    if (darkMode) {
                        Color.WHITE
                    } else {
                        Color.BLACK
                    }
                )
                geoJsonPolygons?.setWidth(3f)
                it.addLayerToMap()
            }

        } catch (e: IOException) {
            AppLog.error(e)
        } catch (e: JSONException) {
            AppLog.error(e)
        }
    }

    override fun onMapReady(map: GoogleMap) {
        // The map is stored before setupMap because updatePrecipitationLayer passes this field to
        // the GeoJSON layer.
        this.map = map
        setupMap(map)
        mapReadyCallback?.invoke(Unit)
    }

    @SuppressLint("PotentialBehaviorOverride")
    fun setUserLocations(locations: List<UserLocation>) {
        // Previous markers are removed before rebuilding, so repeated calls replace the set rather
        // than add to it. markerCollection must already exist, which requires onMapReady to have
        // run.
        stationMarkers.forEach {
            markerCollection!!.remove(it)
        }
        stationMarkers.clear()

        locations.forEach {
            val options = UserLocationMarkerFactory.INSTANCE.createMarkerOptions(context, it)
            val marker = markerCollection!!.addMarker(options)
            // infoWindowClickListener casts this tag back to UserLocation for the remove listener.
            marker.tag = it
            stationMarkers.add(marker)
        }
    }

    fun animateCamera(
        newLatLng: GeoPoint,
        f: Float,
        duration: Int
    ) {
        map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(newLatLng.latitude, newLatLng.longitude), f),
            duration,
            null
        )
    }

    fun setUserLocationRemoveListener(userLocationRemove: (UserLocation) -> Unit) {
        userLocationRemoveListener = userLocationRemove
    }

    fun clear() {
        // After this call, showPrecipitation does nothing and getCameraPosition returns null until
        // onMapReady runs setupMap again.
        stationMarkers.forEach { it.remove() }
        stationMarkers.clear()
        selectedMarker?.remove()
        map?.let {
            it.setOnInfoWindowClickListener(null)
            it.setOnMarkerClickListener(null)
            it.setOnMapLongClickListener(null)
            it.setInfoWindowAdapter(null)
            it.setOnCameraIdleListener(null)
            it.clear()
        }
        map = null
        cameraTarget = null
        selectedMarker = null
        stationRenderer = null
    }

    fun getCameraPosition(): CameraPosition2? {
        // The result has the shape setCameraTarget accepts, so a saved position can be reapplied
        // by setupMap on the next onMapReady.
        val position = map?.cameraPosition ?: return null

        return CameraPosition2(
            GeoPoint(position.target.latitude, position.target.longitude),
            position.bearing,
            position.tilt,
            position.zoom
        )
    }

    /**
     * Read only in setupMap, so the value takes effect at the next onMapReady and not on the
     * current camera.
     */
    fun setCameraTarget(cameraTarget: CameraPosition2?) {
        this.cameraTarget = cameraTarget
    }

    fun setMarkerClickListener(locality: (String) -> Unit) {
        this.markerClickListener = locality
    }

    fun setLongClickListener(longClick: (GeoPoint) -> Unit) {
        this.longClickListener = longClick
    }

    /**
     * search picks the window in hours: 1, 3, 6, 12 or 24. Any other value uses the last hour, and
     * a missing reading becomes 0.0; e.g. search = 6 with value3 null gives 0.0.
     */
    fun showPrecipitation(items: List<PrecipitationStationData>, search: Int) {
        stationRenderer?.apply {
            val data = items.map {
                val position = LatLng(
                    it.location.geo.latitude,
                    it.location.geo.longitude
                )
                val name = it.name
                // The value named altitude is taken from stationId as it stands, and is passed to
                // WeatherStationItem together with position, name and the chosen reading.
                val altitude = it.stationId
                val value = when (search) {
                    1 -> it.properties.value1?.toDouble()
                    3 -> it.properties.value2?.toDouble()
                    6 -> it.properties.value3?.toDouble()
                    12 -> it.properties.value4?.toDouble()
                    24 -> it.properties.value5?.toDouble()
                    else -> it.properties.value1?.toDouble()
                } ?: 0.0
                WeatherStationItem(position, name, altitude, value)
            }
            // All previous items are replaced, and cluster() re-renders immediately instead of
            // waiting for the next camera idle.
            clearItems()
            addItems(data)
            cluster()
        }
    }

    fun updateLocation(
        isSlovakiaBounds: Boolean,
        location: Location?,
        animated: (Unit) -> Unit
    ) {
        // A null location leaves both camera and dot untouched.
        location ?: return
        val geoLocation = GeoPoint(location.latitude, location.longitude)
        // The camera moves, and animated fires, only when isSlovakiaBounds is true and the point
        // lies inside slovakiaBounds; the dot is updated in either case.
        if (isSlovakiaBounds && LocationUtils.slovakiaBounds.contains(geoLocation)) {
            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(geoLocation.latitude, geoLocation.longitude), 8f
                ), null
            )
            animated.invoke(Unit)
        }

        // Move the existing location dot, or create it on first update
        selectedMarker?.setPosition(LatLng(location.latitude, location.longitude))
            ?: run {
                // Reached only when selectedMarker is null, because setPosition returns Unit. With
                // no map yet, the dot stays null and a later call tries again. The 0.5, 0.5 anchor
                // centers the icon on the point, and the !! throws if loadDrawable returns null.
                selectedMarker =
                    map?.addMarker(
                        MarkerOptions()
                            .position(LatLng(location.latitude, location.longitude))
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                BitmapUtils.INSTANCE.loadDrawable(
                                    context,
                                    R.drawable.my_location_dot
                                )!!
                            )
                            )
                    )
            }
    }
}
