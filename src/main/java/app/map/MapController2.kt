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
import app.log.AppLog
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
import m9.ClusterManager
import org.json.JSONException
import p9.MarkerManager
import r9.GeoJsonLayer
import sk.lorlevia.shmuapp.R
import java.io.IOException

class MapController2(
    private val context: Context
) : OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    private var imageOverlay: GroundOverlay? = null
    private var borderOverlay: GroundOverlay? = null
    private var geoJsonLayer: GeoJsonLayer? = null
    private var clusterManager: ClusterManager? = null
    private var markerManager: MarkerManager? = null
    private var markerCollection: MarkerManager.Collection? = null
    private var userMarker: Marker? = null

    private var cameraState: CameraPosition2? = null
    private var mapReadyCallback: ((Unit) -> Unit)? = null
    private var longClickCallback: ((GeoPoint) -> Unit)? = null
    private var userLocationRemoveCallback: ((UserLocation) -> Unit)? = null

    private val markers = ArrayList<Marker>()

    private val infoWindowClickListener = OnInfoWindowClickListener { marker ->
        if (containsMarker(marker)) {
            // Only markers created in updateLocations pass this check, and each had its
            // UserLocation passed to k, so the cast holds for them.
            userLocationRemoveCallback?.invoke(marker.d() as UserLocation)
        }
    }

    private val longClickListener = OnMapLongClickListener { latLng ->
        longClickCallback?.invoke(GeoPoint(latitude = latLng.a, longitude = latLng.b))
    }

    private fun setupMap(map: GoogleMap) {

        map.g()

        // Dropping these references makes the next setImageOverlay and setBorderOverlay build new
        // overlays on this map instead of updating ones made earlier.
        imageOverlay = null
        borderOverlay = null

        val resources = context.resources
        // In landscape the left padding is 40 dp; the bottom padding is always 50 dp.
        val toolbarSpace = if (AppUtils.isLandscape(resources)) {
            AppUtils.dpToPx(context, 40)
        } else {
            0
        }
        map.y(toolbarSpace, 0, 0, AppUtils.dpToPx(context, 50))
        map.j().b(false)
        map.j().a(false)

        // markers
        setupMarkers(map)
        map.t(longClickListener)

        // restrict map scroll
        val bounds = RegionBounds.centralEuropeBounds()
        val latLngBounds = LatLngBounds(
            LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
            LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
        )
        map.m(latLngBounds)

        // zoom
        map.p(6.0f)
        map.o(12.0f)

        // camera position
        val state = cameraState
        // Only the saved target and zoom are restored; the saved tilt and bearing are not applied.
        if (state != null) {
            val newLatLng = LatLng(state.target.latitude, state.target.longitude)
            val zoom = state.zoom
            map.k(CameraUpdateFactory.a(CameraPosition.a1(newLatLng, zoom)))
        } else {
            // With no saved state the camera opens on the region center at zoom 6.
            val centerPoint = LocationUtils.centerPoint()
            val centralEuropeLatLng = LatLng(centerPoint.latitude, centerPoint.longitude)
            map.k(CameraUpdateFactory.c(centralEuropeLatLng, 6.0f))
        }

        // map style and geo json set-up
        if (AppUtils.isDarkMode(context)) {
            applyDarkStyle(map)
        }
        loadGeoJson(AppUtils.isDarkMode(context))
    }

    private fun setupMarkers(map: GoogleMap) {
        markerManager = MarkerManager(map).also {
            markerCollection = it.n()

            clusterManager = ClusterManager(context, map, it).also { cluster ->
                map.q(cluster)
                cluster.o(PrecipitationMapRenderer(context, map, cluster))
                cluster.j().l { cluster ->
                    map.f(
                        CameraUpdateFactory.c(cluster.b(), map.h().b + 1),
                        null
                    )
                    true
                }
                // Safe to dereference: markerCollection was assigned just above, before the
                // ClusterManager was built.
                markerCollection!!.l {
                    map.e(
                        CameraUpdateFactory.b(it.b()),
                        200,
                        null
                    )
                    // The user's own dot is compared by a() rather than by reference, and it skips
                    // m().
                    if (isSelectedMarker(it).not()) {
                        it.m()
                    }
                    true
                }
                markerCollection!!.j(object : InfoWindowAdapter {

                    override fun c(marker: Marker): View? {
                        // Info windows are built only for saved-location markers; every other
                        // marker gets null.
                        return if (markers.contains(marker)) {
                            createInfoWindowView(marker)
                        } else {
                            null
                        }
                    }

                    override fun h(marker: Marker): View? {
                        return null
                    }
                })
                markerCollection!!.k(infoWindowClickListener)
            }
        }
    }

    private fun createInfoWindowView(marker: Marker): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.user_location_info_window, null)
            .also {
                val name = it.findViewById<TextView>(R.id.user_location_name)
                name.text = marker.e()
            }
    }

    /**
     * False while no user marker exists.
     */
    private fun isSelectedMarker(marker: Marker): Boolean {
        return userMarker?.let {
            it.a() == marker.a()
        } ?: false
    }

    private fun containsMarker(marker: Marker): Boolean {
        return markers.contains(marker)
    }

    private fun applyDarkStyle(map: GoogleMap) {
        try {
            val parsed = map.n(
                MapStyleOptions.Z0(
                    context,
                    R.raw.dark_map_style
                )
            )
            // A false result means the style JSON was rejected; the map keeps going without the
            // dark style.
            if (!parsed) {
                AppLog.w("Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            AppLog.e(e, "Can't find style.")
        }
    }

    /**
     * Bounds and alpha are used only when the overlay is first created; later calls only swap the
     * image.
     */
    fun setImageOverlay(bounds: LatLngBounds2, image: Bitmap, alpha: Float) {
        val descriptor = BitmapDescriptorFactory.a(image)
        if (imageOverlay == null) {
            imageOverlay = googleMap?.a(
                GroundOverlayOptions()
                    .l1(
                        LatLngBounds(
                            LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                            LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
                        )
                    )
                    .i1(descriptor)
                    .m1(alpha)
            )
        } else {
            imageOverlay!!.b(descriptor)
        }
    }

    fun setImageOverlayAlpha(alpha: Float) {
        imageOverlay?.c(alpha)
    }

    override fun a(map: GoogleMap) {
        googleMap = map
        setupMap(map)
        // Runs after setupMap, so the caller sees a fully configured map.
        mapReadyCallback?.invoke(Unit)
    }

    fun attachMap(
        group: ViewGroup?,
        childFragmentManager: FragmentManager,
        tag: String,
        mapReady: (Unit) -> Unit
    ) {
        val existingFragment = childFragmentManager.f0(R.id.mapContainer) as SupportMapFragment?
        var fragment = existingFragment
        // With no existing fragment and a null group, the method returns without registering this
        // callback, so mapReady is never invoked.
        if (fragment == null) {
            fragment = SupportMapFragment.s()
            if (group != null) {
                childFragmentManager.n()
                    .c(R.id.mapContainer, fragment, tag)
                    .i()
            } else {
                return
            }
        }

        // An existing fragment is reused and registered again, which keeps restored fragments
        // working.
        fragment!!.r(this)
        mapReadyCallback = mapReady
    }

    fun updateLocations(locations: List<UserLocation>) {
        // Previous markers are removed first, so the list always mirrors only the latest
        // locations.
        for (marker in markers) {
            markerCollection?.i(marker)
        }
        markers.clear()

        for (location in locations) {
            val markerOptions = UserLocationMarkerFactory.createMarkerOptions(context, location)
            // Before the map is ready markerCollection is null, and the locations are dropped with
            // the list left empty.
            markerCollection?.let { mc ->
                val marker = mc.h(markerOptions)
                marker.k(location)
                markers.add(marker)
            }
        }
    }

    fun moveCamera(newLatLng: GeoPoint, zoom: Float, animationDuration: Int) {
        googleMap?.e(
            CameraUpdateFactory.c(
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
     * Null until the map is ready.
     */
    fun getCameraState(): CameraPosition2? {
        return googleMap?.h()?.let {
            CameraPosition2(
                target = GeoPoint(latitude = it.a.a, longitude = it.a.b),
                zoom = it.d,
                tilt = it.c,
                bearing = it.b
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
            // The camera centers only when the fix lies inside Slovakia's bounds, and `animated`
            // is invoked only in that case.
            if (centerOnUser && LocationUtils.slovakiaBounds().contains(point)) {
                googleMap?.f(
                    CameraUpdateFactory.c(
                        LatLng(point.latitude, point.longitude),
                        8f
                    ),
                    null
                )
                animated.invoke(Unit)
            }

            // The dot is created on the first fix and moved afterwards; if the map is not ready
            // yet, userMarker stays null and creation is retried on the next fix.
            userMarker?.run {
                i(LatLng(it.latitude, it.longitude))
            } ?: run {
                userMarker = googleMap
                    ?.b(
                        MarkerOptions()
                            .t1(LatLng(it.latitude, it.longitude))
                            .a1(.5f, .5f)
                            .o1(
                                BitmapDescriptorFactory.a(
                                    BitmapUtils.loadDrawable(context, R.drawable.my_location_dot)!!
                                )
                            )
                    )

            }
        }
    }

    fun clearBorderOverlay() {
        borderOverlay?.a()
        // Cleared so the next setBorderOverlay creates a fresh overlay.
        borderOverlay = null
    }

    fun setCameraState(state: CameraPosition2?) {
        cameraState = state
    }

    /**
     * Must only be called after the map is ready: clusterManager!! throws otherwise, and only IO
     * and JSON errors are caught.
     */
    fun loadGeoJson(isDarkMode: Boolean) {
        try {
            geoJsonLayer?.c()
            geoJsonLayer = GeoJsonLayer(
                googleMap,
                R.raw.slovakia_geojson,
                context,
                clusterManager!!.l(),
                null,
                null,
                null
            ).also {
                val stroke = it.b()
                stroke?.l(
                    if (isDarkMode) {
                        Color.WHITE
                    } else {
                        Color.BLACK
                    }
                )
                stroke?.m(3f)
                stroke?.n(.2f)
                it.e()
            }
        } catch (e: IOException) {
            AppLog.e(e)
        } catch (e: JSONException) {
            AppLog.e(e)
        }
    }

    fun setBorderOverlayAlpha(alpha: Float) {
        borderOverlay?.c(alpha)
    }

    fun setBorderOverlay(bounds: LatLngBounds2, image: Bitmap, alpha: Float) {
        val descriptor = BitmapDescriptorFactory.a(image)
        // As with the image overlay, bounds and alpha are used only on first creation.
        if (borderOverlay == null) {
            borderOverlay = googleMap?.a(
                GroundOverlayOptions()
                    .n1(.1f)
                    .l1(
                        LatLngBounds(
                            LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                            LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
                        )
                    )
                    .i1(descriptor)
                    .m1(alpha)
            )
        } else {
            borderOverlay!!.b(descriptor)
        }
    }

    fun setDarkMode(isDarkMode: Boolean) {
        if (isDarkMode) {
            googleMap?.let { applyDarkStyle(it) }
        } else {
            // Light mode passes null to the same call that applies the dark style.
            googleMap?.n(null)
        }
    }
}
