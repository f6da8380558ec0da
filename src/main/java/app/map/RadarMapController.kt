/*
 * Wraps a Google Map shown in a SupportMapFragment and manages what is drawn on it: a radar image
 * overlay, a border image overlay, a GeoJSON border line, station clusters, user-location markers
 * and the device's own position dot. attachMap finds or adds the fragment and asks for the map;
 * onMapReady stores it, runs setupMap, then calls the caller's ready callback. Most public methods
 * act through nullable references and do nothing before the map is ready. setupMap clears the map
 * and drops the overlay and dot references, so the next setter call creates them again.
 */
package app.map

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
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
import app.datetime.RegionBounds
import sk.lorlevia.shmuapp.db.entity.UserLocation
import app.geo.model.CameraPosition2
import app.geo.model.GeoPoint
import app.geo.model.LatLngBounds2
import logging.AppLog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import org.json.JSONException
import sk.lorlevia.shmuapp.R
import java.io.IOException

class RadarMapController(
    private val context: Context
) : OnMapReadyCallback {

    /**
     * Null until onMapReady; most methods reach the map through safe calls, so calls made before
     * then have no effect.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Created lazily by setImageOverlay and reset to null by setupMap after map.clear() has
     * removed it.
     */
    private var imageOverlay: GroundOverlay? = null
    private var borderOverlay: GroundOverlay? = null
    private var geoJsonLayer: GeoJsonLayer? = null
    private var clusterManager: ClusterManager<WeatherStationItem>? = null
    private var markerManager: MarkerManager? = null
    private var markerCollection: MarkerManager.Collection? = null
    private var userMarker: Marker? = null

    /**
     * Read only in setupMap, so setCameraState must be called before the map is ready for the
     * saved position to be restored.
     */
    private var cameraState: CameraPosition2? = null
    private var mapReadyCallback: ((Unit) -> Unit)? = null
    private var longClickCallback: ((GeoPoint) -> Unit)? = null
    private var userLocationRemoveCallback: ((UserLocation) -> Unit)? = null

    /**
     * Only the user-location markers made by updateLocations; membership here separates them from
     * other markers in the same collection.
     */
    private val markers = ArrayList<Marker>()

    /**
     * Tapping the info window of a user-location marker passes that marker's UserLocation to the
     * removal callback.
     */
    private val infoWindowClickListener = OnInfoWindowClickListener { marker ->
        if (containsMarker(marker)) {
            // Only markers created in updateLocations pass this check, and each had its
            // UserLocation set as tag, so the cast holds for them.
            userLocationRemoveCallback?.invoke(marker.tag as UserLocation)
        }
    }

    private val longClickListener = OnMapLongClickListener { latLng ->
        longClickCallback?.invoke(GeoPoint(latitude = latLng.latitude, longitude = latLng.longitude))
    }

    private fun setupMap(map: GoogleMap) {

        // clear() removes every marker and overlay from the map, so the stale references are
        // nulled and get recreated on later calls.
        map.clear()
        userMarker = null

        imageOverlay = null
        borderOverlay = null

        val resources = context.resources
        // In landscape the left edge gets 40 dp of padding (80 px at density 2) and the bottom
        // always gets 50 dp, which shifts the map's controls and visual centre.
        val toolbarSpace = if (with(AppUtils) { resources.isLandscape }) {
            AppUtils.dpToPx(context, 40)
        } else {
            0
        }
        map.setPadding(toolbarSpace, 0, 0, AppUtils.dpToPx(context, 50))
        map.uiSettings.setTiltGesturesEnabled(false)
        map.uiSettings.setRotateGesturesEnabled(false)

        // markers
        setupMarkers(map)
        map.setOnMapLongClickListener(longClickListener)

        // restrict map scroll
        val bounds = RegionBounds.INSTANCE.centralEuropeBounds()
        val latLngBounds = LatLngBounds(
            LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
            LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
        )
        // Limits the camera target, not the visible area, to the central Europe rectangle.
        map.setLatLngBoundsForCameraTarget(latLngBounds)

        // zoom
        map.setMinZoomPreference(6.0f)
        map.setMaxZoomPreference(12.0f)

        // camera position
        val state = cameraState
        // A saved state restores only target and zoom; bearing and tilt are dropped, and the
        // rotate and tilt gestures are turned off above.
        if (state != null) {
            val newLatLng = LatLng(state.target.latitude, state.target.longitude)
            val zoom = state.zoom
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(newLatLng, zoom)))
        } else {
            val centerPoint = LocationUtils.centerPoint
            val centralEuropeLatLng = LatLng(centerPoint.latitude, centerPoint.longitude)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(centralEuropeLatLng, 6.0f))
        }

        // map style and geo json set-up
        if (AppUtils.isDarkMode(context)) {
            applyDarkStyle(map)
        }
        // The border line colour follows dark mode, white on dark and black on light.
        loadGeoJson(AppUtils.isDarkMode(context))
    }

    private fun setupMarkers(map: GoogleMap) {
        markerManager = MarkerManager(map).also {
            markerCollection = it.newCollection()

            clusterManager = ClusterManager<WeatherStationItem>(context, map, it).also { cluster ->
                map.setOnCameraIdleListener(cluster)
                cluster.setRenderer(PrecipitationMapRenderer(context, map, cluster))
                // Tapping a cluster zooms one level in on it, for example from 7.5 to 8.5;
                // returning true stops the default marker handling.
                cluster.clusterMarkerCollection.setOnMarkerClickListener { cluster ->
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(cluster.position, map.cameraPosition.zoom + 1),
                        null
                    )
                    true
                }
                // Handles taps on markers in the plain collection: the camera pans to the marker
                // over 200 ms and the info window is shown by hand, since returning true
                // suppresses the default behaviour.
                markerCollection!!.setOnMarkerClickListener {
                    map.animateCamera(
                        CameraUpdateFactory.newLatLng(it.position),
                        200,
                        null
                    )
                    // The user's own dot is compared by id rather than by reference, and it skips
                    // showInfoWindow().
                    if (isSelectedMarker(it).not()) {
                        it.showInfoWindow()
                    }
                    true
                }
                // getInfoWindow returns null, so the map keeps its default window frame and asks
                // getInfoContents for the body; only user-location markers get a custom body.
                markerCollection!!.setInfoWindowAdapter(object : InfoWindowAdapter {

                    override fun getInfoContents(marker: Marker): View? {
                        return if (markers.contains(marker)) {
                            createInfoWindowView(marker)
                        } else {
                            null
                        }
                    }

                    override fun getInfoWindow(marker: Marker): View? {
                        return null
                    }
                })
                markerCollection!!.setOnInfoWindowClickListener(infoWindowClickListener)
            }
        }
    }

    /**
     * Inflated with no parent, so the map lays it out; the text is the marker title that
     * UserLocationMarkerFactory put in the options.
     */
    private fun createInfoWindowView(marker: Marker): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.user_location_info_window, null)
            .also {
                val name = it.findViewById<TextView>(R.id.user_location_name)!!
                name.text = marker.title
            }
    }

    private fun isSelectedMarker(marker: Marker): Boolean {
        return userMarker?.let {
            it.id == marker.id
        } ?: false
    }

    private fun containsMarker(marker: Marker): Boolean {
        return markers.contains(marker)
    }

    private fun applyDarkStyle(map: GoogleMap) {
        try {
            val parsed = map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    R.raw.dark_map_style
                )
            )
            // setMapStyle returns false when the style JSON can't be parsed; a missing raw
            // resource throws instead and is caught below.
            if (!parsed) {
                AppLog.warning("Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            AppLog.error("Can't find style.")
        }
    }

    /**
     * Bounds and transparency are used only when the overlay is first created; later calls only swap the
     * image.
     */
    fun setImageOverlay(bounds: LatLngBounds2, image: Bitmap, transparency: Float) {
        val descriptor = BitmapDescriptorFactory.fromBitmap(image)
        // If the map isn't ready yet, addGroundOverlay isn't reached and imageOverlay stays null,
        // so the next call tries to create it again. Transparency runs from 0, opaque, to 1,
        // invisible.
        if (imageOverlay == null) {
            imageOverlay = googleMap?.addGroundOverlay(
                GroundOverlayOptions()
                    .positionFromBounds(
                        LatLngBounds(
                            LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                            LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
                        )
                    )
                    .image(descriptor)
                    .transparency(transparency)
            )
        } else {
            imageOverlay!!.setImage(descriptor)
        }
    }

    fun setImageOverlayTransparency(transparency: Float) {
        imageOverlay?.setTransparency(transparency)
    }

    /**
     * The map is stored and configured before mapReadyCallback runs, so calls made from that
     * callback see markers, bounds and style already in place.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        setupMap(map)
        mapReadyCallback?.invoke(Unit)
    }

    fun attachMap(
        group: ViewGroup?,
        childFragmentManager: FragmentManager,
        tag: String,
        mapReady: (Unit) -> Unit
    ) {
        // An existing fragment in mapContainer is reused; a new one is added only when a container
        // group is given, otherwise the method returns without asking for the map or storing the
        // callback.
        val existingFragment = childFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment?
        var fragment = existingFragment
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance()
            if (group != null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.mapContainer, fragment, tag)
                    .commit()
            } else {
                return
            }
        }

        mapReadyCallback = mapReady
        // getMapAsync calls onMapReady on this controller once the map is available.
        fragment!!.getMapAsync(this)
    }

    fun updateLocations(locations: List<UserLocation>) {
        // Old user-location markers are removed from the collection before the list is rebuilt, so
        // repeated calls don't stack markers.
        for (marker in markers) {
            markerCollection?.remove(marker)
        }
        markers.clear()

        for (location in locations) {
            val markerOptions = UserLocationMarkerFactory.INSTANCE.createMarkerOptions(context, location)
            // Before the map is ready markerCollection is null, so the given locations are dropped
            // and the list stays empty.
            markerCollection?.let { mc ->
                val marker = mc.addMarker(markerOptions)
                marker.tag = location
                markers.add(marker)
            }
        }
    }

    fun moveCamera(newLatLng: GeoPoint, zoom: Float, animationDuration: Int) {
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(newLatLng.latitude, newLatLng.longitude),
                zoom
            ),
            animationDuration,
            null
        )
    }

    fun setUserLocationRemoveCallback(userLocationRemove: (UserLocation) -> Unit) {
        userLocationRemoveCallback = userLocationRemove
    }

    /**
     * Returns null before the map is ready; otherwise copies target, bearing, tilt and zoom into
     * the app's own type for later use with setCameraState.
     */
    fun getCameraState(): CameraPosition2? {
        return googleMap?.cameraPosition?.let {
            CameraPosition2(
                GeoPoint(latitude = it.target.latitude, longitude = it.target.longitude),
                it.bearing,
                it.tilt,
                it.zoom
            )
        }
    }

    fun setLongClickCallback(longClick: (GeoPoint) -> Unit) {
        longClickCallback = longClick
    }

    fun updateUserLocation(
        centerOnUser: Boolean,
        location: Location?,
        animated: (Unit) -> Unit
    ) {
        location?.let {
            val point = GeoPoint(
                latitude = it.latitude,
                longitude = it.longitude
            )
            // The camera centres on the user at zoom 8 only when asked and the point lies in
            // slovakiaBounds; a position outside that area moves only the dot.
            if (centerOnUser && LocationUtils.slovakiaBounds.contains(point)) {
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(point.latitude, point.longitude),
                        8f
                    ),
                    null
                )
                // Called right after the animation starts, not when it ends, since animateCamera
                // gets no completion callback.
                animated.invoke(Unit)
            }

            // The dot is created once and then only moved; if the map isn't ready yet it stays
            // null and creation is tried again on the next update.
            userMarker?.run {
                position = LatLng(it.latitude, it.longitude)
            } ?: run {
                userMarker = googleMap
                    ?.addMarker(
                        MarkerOptions()
                            .position(LatLng(it.latitude, it.longitude))
                            .anchor(.5f, .5f)
                            .icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    BitmapUtils.INSTANCE.loadDrawable(context, R.drawable.my_location_dot)!!
                                )
                            )
                    )

            }
        }
    }

    fun clearBorderOverlay() {
        borderOverlay?.remove()
        borderOverlay = null
    }

    fun setCameraState(state: CameraPosition2?) {
        cameraState = state
    }

    /**
     * Needs clusterManager, which exists only after onMapReady, and throws if called earlier. The
     * previous layer is removed first so repeated calls, such as on a theme change, leave one
     * border line.
     */
    fun loadGeoJson(isDarkMode: Boolean) {
        try {
            geoJsonLayer?.removeLayerFromMap()
            // The layer's markers go through the cluster manager's MarkerManager, the same one
            // that owns markerCollection.
            geoJsonLayer = GeoJsonLayer(
                googleMap,
                R.raw.slovakia_geojson,
                context,
                clusterManager!!.markerManager,
                null,
                null,
                null
            ).also {
                val stroke = it.defaultLineStringStyle
                stroke?.setColor(
                    if (isDarkMode) {
                        Color.WHITE
                    } else {
                        Color.BLACK
                    }
                )
                stroke?.setWidth(3f)
                // Z-index 0.2 puts the line above the border image (0.1) and the radar image
                // (default 0).
                stroke?.setZIndex(.2f)
                it.addLayerToMap()
            }
        } catch (e: IOException) {
            // A failed read or parse is only logged and the map is shown without the border line.
            AppLog.error(e)
        } catch (e: JSONException) {
            AppLog.error(e)
        }
    }

    fun setBorderOverlayTransparency(transparency: Float) {
        borderOverlay?.setTransparency(transparency)
    }

    /**
     * Bounds and transparency are read only when the overlay is created; z-index 0.1 places it
     * above the radar image and below the GeoJSON line.
     */
    fun setBorderOverlay(bounds: LatLngBounds2, image: Bitmap, transparency: Float) {
        val descriptor = BitmapDescriptorFactory.fromBitmap(image)
        // As with the image overlay, bounds and transparency are used only on first creation.
        if (borderOverlay == null) {
            borderOverlay = googleMap?.addGroundOverlay(
                GroundOverlayOptions()
                    .zIndex(.1f)
                    .positionFromBounds(
                        LatLngBounds(
                            LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                            LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
                        )
                    )
                    .image(descriptor)
                    .transparency(transparency)
            )
        } else {
            borderOverlay!!.setImage(descriptor)
        }
    }

    /**
     * Only the base map style changes here; the GeoJSON line colour is set separately through
     * loadGeoJson.
     */
    fun setDarkMode(isDarkMode: Boolean) {
        if (isDarkMode) {
            googleMap?.let { applyDarkStyle(it) }
        } else {
            // A null style returns the map to its default look.
            googleMap?.setMapStyle(null)
        }
    }
}
