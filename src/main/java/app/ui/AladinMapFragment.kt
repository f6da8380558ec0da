/*
 * Shows a map of CalbevexLocality items from an activity-scoped view model, records the tapped
 * locality as the selected index, and offers a button that centres the map on the device location.
 * onViewCreated builds a MapController; its attach callback starts feeding items and, if fine
 * location is already granted, location fixes to the map. A button tap runs the permission and
 * settings checks: a consent dialog, then the permission launcher, then a location-settings check
 * with a system resolution dialog. Each path ends in observeLocation or in a Snackbar message. The
 * camera state is kept in the activity-scoped view model across view recreation.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.datetime.AppUtils
import app.datetime.LocationUtils
import app.dialog.LocationRequestConsentChildDialog
import app.geo.model.GeoPoint
import app.location.LocationRequestConfig
import app.location.LocationRequestParams
import app.location.LocationSettingsChecker
import app.location.model.LocationResult
import logging.AppLog
import app.map.MapController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality
import sk.lorlevia.shmuapp.viewmodel.AladinMapViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationViewModel

@AndroidEntryPoint
class AladinMapFragment : Hilt_AladinMapFragment() {

    /**
     * Fragment-scoped, so the location LiveData lives with this fragment, while aladinMapViewModel
     * below is activity-scoped and outlives this fragment's view.
     */
    private val locationViewModel by viewModels<LocationViewModel>()

    /**
     * Non-null only between onViewCreated and onDestroyView, which is why most uses go through a
     * safe call.
     */
    private var aladinMap: MapController? = null

    private val aladinMapViewModel: AladinMapViewModel by activityViewModels()

    private val locationConsentViewModel: LocationRequestConsentViewModel by viewModels()

    /**
     * Registered as a field initializer because Activity Result launchers must be registered
     * before the fragment is created; the answer is routed to onLocationPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onLocationPermissionResult(isGranted) }

    /**
     * Last fix delivered to observeLocation; stays null until a result carries a location, and
     * centerOnLocation reads it.
     */
    private var location: Location? = null

    private var coordinatorLayout: CoordinatorLayout? = null

    private var fab: FloatingActionButton? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through a themed clone applies the Calbevex theme to this layout whatever the
        // activity theme is.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(context, R.style.AppTheme_Calbevex))
        return themedInflater.inflate(R.layout.fragment_aladin_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setTitle(resources.getString(R.string.choose_location_for_calbevex))
            val upArrow = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_24dp)!!
                .let { DrawableCompat.wrap(it) }
            DrawableCompat.setTint(upArrow, AppUtils.getPrimaryTextColor(requireContext()))
            setHomeAsUpIndicator(upArrow)
        }


        mapContainer = view.findViewById(R.id.mapContainer)

        // The click listener set here is cleared again in onDestroyView.
        fab = view.findViewById<FloatingActionButton>(R.id.fab).also {
            it!!.setOnClickListener(this::onFabClick)
        }

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout)

        aladinMap = MapController(this.requireContext())
        // Item and location observation are deferred until the map reports it is attached, and
        // both observers are tied to viewLifecycleOwner so they stop with the view.
        aladinMap!!.attachTo(mapContainer, childFragmentManager, "map") { _: Any? ->
            aladinMapViewModel.meteogramsLiveData.observe(viewLifecycleOwner, Observer<Any?> { aladinItems ->
                (aladinItems as List<*>?)?.let {
                    aladinMap?.setItems(it)
                }
            })

            // Without the permission, observation starts later through onLocationPermissionResult,
            // requestLocationSettings or the settings result in onActivityResult.
            if (LocationUtils.hasFineLocation(requireContext())) {
                observeLocation()
            }
        }
        // A tapped locality stores its locId as the selected index in the shared view model.
        aladinMap!!.setCalbevexLocality { item: Any? ->
            item as CalbevexLocality
            AppLog.info("aladinLocalitySelected ${item.locId}")
            aladinMapViewModel.setSelectedIndex(item.locId)
        }
        // Each consentSignal emission starts the rationale and permission request, whose answer
        // arrives through permissionLauncher.
        locationConsentViewModel.consentSignal.observe(viewLifecycleOwner, Observer {
            AppUtils.requestLocationPermissionWithRationale(this, coordinatorLayout!!, permissionLauncher)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the camera saved in onSaveInstanceState; aladinMap already exists here because
        // onViewCreated has run.
        aladinMap?.cameraState = aladinMapViewModel.currentItem
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (aladinMap != null) {
            // The camera is kept in the activity-scoped view model rather than in outState.
            aladinMapViewModel.currentItem = aladinMap!!.cameraState
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        fab!!.setOnClickListener(null)

        // Releasing and nulling the map turns any later safe calls on it into no-ops.
        aladinMap?.release()
        aladinMap = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // request code used when resolving the location settings
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The user accepted the settings change, so fixes can now be observed.
                    observeLocation()
                } else {
                    showMessage(R.string.my_location_unavailable)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun observeLocation() {
        // Each result stores its location, possibly null, and refreshes the map marker through
        // toggleLocationMode.
        locationViewModel.locationLiveData.observe(viewLifecycleOwner, Observer<Any?> { locationResult ->
            this.location = (locationResult as LocationResult?)?.location
            toggleLocationMode()
        })
    }

    private fun onFabClick(view: View) {
        checkLocationConsent()
    }

    private fun centerOnLocation() {
        if (this.location != null) {
            val geoPoint = this.location!!.let { GeoPoint(it.latitude, it.longitude) }
            // Fixes outside the country bounds are not shown; for example, a fix abroad produces
            // location_too_far instead of moving the camera.
            if (LocationUtils.getCountryBounds().contains(geoPoint)) {
                aladinMap?.moveCamera(geoPoint, 12f, 3000)
            } else {
            Snackbar.make(coordinatorLayout!!, R.string.location_too_far, Snackbar.LENGTH_SHORT).show()
            }
        } else {
            Snackbar.make(coordinatorLayout!!, R.string.my_location_unavailable, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * When permission is granted, observation starts if location services are on; otherwise the
     * user is asked to enable them. When it is denied, only a message is shown.
     */
    private fun onLocationPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            when {
                LocationUtils.isLocationEnabled(requireContext()) -> observeLocation()
                else -> requestLocationSettings()
            }
        } else {
            AppUtils.showLocationDeniedMessage(coordinatorLayout!!)
        }
    }

    /**
     * With fine location and services on, the map is centred on the stored fix; with fine location
     * but services off, settings are requested; without fine location, the consent dialog is shown
     * first.
     */
    private fun checkLocationConsent() {
        when {
            LocationUtils.hasFineLocation(requireContext()) -> when {
                LocationUtils.isLocationEnabled(requireContext()) -> centerOnLocation()
                else -> requestLocationSettings()
            }
            else -> LocationRequestConsentChildDialog.newInstance(R.style.AppTheme_Dialog).show(childFragmentManager, "location-consent")
        }
    }

    private fun requestLocationSettings() {
        val params = LocationRequestParams(102, 10_000L, 5_000L)
        val config = LocationRequestConfig(params)
        // On failure with a resolution, the system dialog is launched with request code 2, which
        // onActivityResult handles; on failure without one, a message is shown.
        LocationSettingsChecker.client(requireContext()).checkSettings(config) { success, intentSender ->
            if (!success) {
                intentSender?.let {
                    startIntentSenderForResult(it, 2, null, 0, 0, 0, null)
                } ?: showMessage(R.string.my_location_unavailable)
            } else {
                observeLocation()
            }
        }
    }

    private fun showMessage(@StringRes messageId: Int) {
        Snackbar.make(coordinatorLayout!!, messageId, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The marker is enabled only while no refresh is pending; for example, when isPendingRefresh
     * is false the call passes true.
     */
    private fun toggleLocationMode() {
        setMapLocationEnabled(!aladinMapViewModel.isPendingRefresh)
    }

    private fun setMapLocationEnabled(isEnabled: Boolean) {
        // Once the map invokes this callback, isPendingRefresh becomes true, so the next location
        // result passes false and disables the marker.
        aladinMap?.updateLocationMarker(isEnabled, this.location) { _: Any? ->
            aladinMapViewModel.isPendingRefresh = true
        }
    }

    /**
     * Assigned in onViewCreated and passed to MapController.attachTo as the map's host view.
     */
    private var mapContainer: FrameLayout? = null

    companion object {
    }
}
