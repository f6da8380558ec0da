/*
 * Shows a precipitation map with station markers and saved user locations, with an action-bar
 * spinner that chooses how many hours back to display. The view-model observers are registered
 * inside the callback given to attachMapFragment and are tied to viewLifecycleOwner, so
 * precipitation, saved-location and loading updates reach the map through onPrecipitationData,
 * setStations and the swipe indicator. Locating the user starts at the floating button and runs
 * through a consent dialog, the permission launcher and a location-settings check. It ends in
 * observeLocation, whose results recenter the map. The nullable view fields are set in
 * onCreateView and onViewCreated and later read with !!, so every listener here assumes those two
 * methods have already run.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.datetime.AppUtils
import app.datetime.LocationUtils
import app.dialog.AddLocationDialog
import app.dialog.RemoveLocationDialog
import app.dialog.LocationRequestConsentChildDialog
import app.geo.model.GeoPoint
import app.location.LocationRequestConfig
import app.location.LocationRequestParams
import app.location.LocationSettingsChecker
import app.location.model.LocationResult
import app.map.MapViewController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.entity.UserLocation
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import sk.lorlevia.shmuapp.ui.activities.PrecipitationHistoryActivity
import sk.lorlevia.shmuapp.utils.PrecipitationData
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationViewModel
import sk.lorlevia.shmuapp.viewmodel.PrecipitationViewModel

@AndroidEntryPoint
class PrecipitationFragment : Hilt_PrecipitationFragment() {
    /**
     * Inflated from a separate action-bar layout in onCreateView rather than from the fragment's
     * own view, then placed in the action bar as its custom view in onViewCreated.
     */
    private var stationSpinner: Spinner? = null
    private var dateTimeView: TextView? = null
    private var fab: FloatingActionButton? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Holds only the indefinite update-failed snackbar, so dismissSnackbar can hide it once data
     * arrives; the short messages shown elsewhere are not stored here.
     */
    private var snackbar: Snackbar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var stationMap: MapViewController? = null
    private var mapContainer: FrameLayout? = null
    private val precipitationViewModel: PrecipitationViewModel by viewModels()
    private val locationViewModel: LocationViewModel by viewModels()
    private val consentViewModel: LocationRequestConsentViewModel by viewModels()
    /**
     * Last location delivered by LocationViewModel; it stays null until observeLocation gets a
     * result, and locateUser then reports my_location_unavailable.
     */
    private var userLocation: Location? = null

    // ---------------------------- ACTIVITY RESULT LAUNCHERS ------------------------------------

    private val locationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                // With the permission granted, location is observed only if location services are
                // on; otherwise the settings check is started. A refusal shows the denied message
                // instead.
                if (LocationUtils.isLocationEnabled(requireContext())) {
                    observeLocation()
                } else {
                    requestLocationSettings()
                }
            } else {
                AppUtils.showLocationDeniedMessage(coordinatorLayout!!)
            }
        }

    /**
     * Moves the camera back to the position saved into the view model by onSaveInstanceState. This
     * runs after onViewCreated, which is where stationMap is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        stationMap!!.setCameraTarget(precipitationViewModel.selectedStation)
    }

    /**
     * Receives the outcome of the settings resolution started by requestLocationSettings under
     * REQUEST_LOCATION_SETTING; every other request code goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOCATION_SETTING) {
            if (resultCode == Activity.RESULT_OK)
                observeLocation()
            else
                showSnackbarResId(R.string.my_location_unavailable)
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The themed inflater gives both the action-bar spinner and the map layout the
        // precipitation theme's colours.
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.AppTheme_Precipitation)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        // The null parent is used because the spinner is attached later through setCustomView, not
        // to this fragment's container.
        stationSpinner = localInflater
            .inflate(R.layout.actionbar_precipitation, null)
            .findViewById(R.id.percipitationHoursSpinnerActionBar)
        return localInflater.inflate(R.layout.fragment_precipitation_map, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super but still relies on the view fields being set, since clearListeners
        // dereferences them with !!.
        clearListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including a return from the history activity or from the
        // background.
        precipitationViewModel.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model outlives the view, so the camera position stored here is what
        // onActivityCreated reads back after recreation.
        stationMap?.let {
            precipitationViewModel.selectedStation = it.getCameraPosition()
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Wrap-content width, full action-bar height and Gravity.END place the spinner on the
        // right side of the bar.
        val speActionBarLayout = ActionBar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        speActionBarLayout.gravity = Gravity.END
        fab = v.findViewById(R.id.fab)
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout)
        requireActivity().setTitle(R.string.page_precipitation)
        // Action bar and the spinner
        val actionBar = (activity as MainActivity).supportActionBar
        actionBar?.let {
            val actionColor: Int = ContextCompat.getColor(requireActivity(), R.color.TabPrecipitationBlue)
            it.setBackgroundDrawable(ColorDrawable(actionColor))
            it.setDisplayShowTitleEnabled(true)
            it.setCustomView(stationSpinner, speActionBarLayout)
            it.setDisplayShowCustomEnabled(true)
        }
        setHasOptionsMenu(false)
        // setStatusBarColor exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            requireActivity().getWindow()
                .setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.TabPrecipitationBlue))
        // Labels come from entries_precipitation_hours, while the selected position indexes
        // entryvalues_percipitation_hours, so both arrays must keep the same length and order.
        val stationAdapter = ArrayAdapter.createFromResource(
            requireActivity(), R.array.entries_precipitation_hours, R.layout.actionbar_spinner_text
        )
        stationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        stationSpinner!!.adapter = stationAdapter
        // Selects the last entry without animation; for example, with four values index 3 is
        // chosen.
        stationSpinner!!.setSelection(
            resources.getIntArray(R.array.entryvalues_percipitation_hours).size - 1,
            false
        )
        stationSpinner!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>, v: View?, position: Int, id: Long) {
                // Clears the markers, stores the chosen hours (position 0 gives the first array
                // value) and waits 100 ms. It redraws from the current LiveData value only if the
                // fragment is still at least STARTED after the wait.
                lifecycleScope.launch {
                    // Clear the old data before loading the new range
                    stationMap!!.showPrecipitation(listOf(), 0)
                    precipitationViewModel.historyHours =
                        resources.getIntArray(
                            R.array.entryvalues_percipitation_hours
                        )[position]
                    delay(100L)
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                        // The current value may be null, which onPrecipitationData treats as a
                        // failed update and answers with the retry snackbar.
                        onPrecipitationData(precipitationViewModel.getPrecipitation().value)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        dateTimeView = v.findViewById(R.id.textDateTime)
        fab!!.setOnClickListener {
            checkLocationAndLocate()
        }
        mapContainer = v.findViewById(R.id.mapContainer)
        swipeRefreshLayout = v.findViewById(R.id.swipe_container)
        swipeRefreshLayout!!.setColorSchemeColors(
            ContextCompat.getColor(requireActivity(), R.color.TabCalbevexBlue)
        )
        // Pull-to-refresh is switched off; the layout serves only as a progress indicator driven
        // by getLoading.
        swipeRefreshLayout!!.isEnabled = false
        // Create the map here
        val ctx = requireContext()
        stationMap = MapViewController(ctx)
        // All data observers start inside this callback, so no precipitation or saved-location
        // update is delivered before attachMapFragment invokes it.
        stationMap!!.attachMapFragment(mapContainer, childFragmentManager, "map") {
            precipitationViewModel.getPrecipitation().observe(viewLifecycleOwner) {
                onPrecipitationData(it)
            }
            precipitationViewModel.getSavedLocations().observe(viewLifecycleOwner) {
                it?.let {
                    setStations(it)
                }
            }
            // Each value emitted here is formatted into the deleted_favourite_locality text and
            // shown as a snackbar.
            precipitationViewModel.getStations().observe(viewLifecycleOwner) {
                showSnackbarMessage(getString(R.string.deleted_favourite_locality, it))
            }
            precipitationViewModel.getLoading().observe(viewLifecycleOwner) {
                it?.let {
                    swipeRefreshLayout!!.setRefreshing(it)
                }
            }
            // When fine location is already granted, tracking starts straight away without the
            // consent dialog.
            if (LocationUtils.hasFineLocation(requireContext()))
                observeLocation()
        }
        // The history screen receives the clicked marker's id under "STATION_ID_KEY", so it must
        // read that exact key.
        stationMap!!.setMarkerClickListener { id ->
            startActivity(
                Intent(activity, PrecipitationHistoryActivity::class.java)
                    .putExtra("STATION_ID_KEY", id)
            )
        }
        stationMap!!.setLongClickListener {// LatLng
            // Showing a DialogFragment after the state has been saved throws, so the dialog is
            // opened only while the fragment is at least STARTED.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                AddLocationDialog.newInstance(
                    it,// LatLng
                    R.style.AppTheme_Dialog_Precipitation
                )
                    .show(childFragmentManager, "add_location")
            }
        }
        stationMap!!.setUserLocationRemoveListener {
            // Removal is offered only for user locations that carry a non-null location.
            if (it.location != null)
                RemoveLocationDialog.newInstance(
                    it, // UserLocation
                    R.style.AppTheme_Dialog_Precipitation
                ).show(childFragmentManager, "remove_location")
        }
        // Every consent signal from the consent dialog flow starts the permission request with its
        // rationale.
        consentViewModel.consentSignal.observe(viewLifecycleOwner) {
            launchPermissionRequest()
        }
    } // --------------------------------------- onViewCreated END --------------------------------

    private fun setStations(userLocations: List<UserLocation>) {
        stationMap!!.setUserLocations(userLocations)
    }

    /**
     * Called from onDestroyView: it detaches the spinner and button listeners, clears the map and
     * drops the snackbar reference so they do not outlive the view.
     */
    private fun clearListeners() {
        stationSpinner!!.onItemSelectedListener = null
        stationMap!!.clear()
        snackbar = null
        fab!!.setOnClickListener(null)
    }

    private fun dismissSnackbar() {
        // Only a snackbar that is shown or queued is dismissed; a null reference is skipped.
        if (snackbar != null && snackbar!!.isShownOrQueued)
            snackbar!!.dismiss()
    }

    /**
     * The date label uses the first station's date; an empty station list draws no markers and
     * leaves the previous label unchanged.
     */
    private fun showPrecipitation(precipitationData: PrecipitationData, hoursBack: Int) {
        stationMap!!.showPrecipitation(precipitationData.stationData, hoursBack)
        val r = precipitationData.stationData.firstOrNull()
        r?.let {
            dateTimeView?.text = AppUtils.formatRelativeDate(
                requireContext(),
                r.properties.date
            )
        }
    }

    private fun toggleMap() {
        // Passes the inverse of refreshing. The callback in centerMap sets refreshing to true, so
        // once it has run, later location updates pass false.
        centerMap(!precipitationViewModel.refreshing)
    }

    private fun observeLocation() {
        // Each emitted result replaces userLocation, and a null result clears it before the map is
        // updated.
        locationViewModel.getLocationLiveData().observe(viewLifecycleOwner) { result: Any? ->
            userLocation = (result as LocationResult?)?.location
            toggleMap()
        }
    }

    private fun onPrecipitationData(data: PrecipitationData?) {
        // Null data is the error signal: it shows the retry snackbar instead of clearing the map.
        if (data != null) {
            dismissSnackbar()
            showPrecipitation(data, precipitationViewModel.historyHours)
        } else // error
            showUpdateFailed()
    }

    private fun centerMap(postValue: Boolean) {
        stationMap!!.updateLocation(postValue, userLocation) {
            precipitationViewModel.refreshing = true
        }
    }

    /**
     * Animates to the user at zoom 10 with a duration of 3000 only when the point lies inside the
     * country bounds. Otherwise it reports location_too_far, or my_location_unavailable when no
     * location is known yet.
     */
    private fun locateUser() {
        val location = userLocation
        if (location != null) {
            val latLng = GeoPoint(location.latitude, location.longitude)
            if (LocationUtils.getCountryBounds().contains(latLng))
                stationMap?.animateCamera(
                     latLng, ZOOM_SINGLE, ANIMATION_DURATION // GeoPoint
                )
            else
                Snackbar.make(
                    coordinatorLayout!!,
                    R.string.location_too_far, Snackbar.LENGTH_SHORT
                ).show()
        } else
            Snackbar.make(coordinatorLayout!!, R.string.my_location_unavailable, Snackbar.LENGTH_SHORT).show()
    }


    private fun launchPermissionRequest() {
        AppUtils.requestLocationPermissionWithRationale(this, coordinatorLayout!!, locationPermissionLauncher)
    }

    private fun showUpdateFailed() {
        // The indefinite snackbar stays until the next successful data arrives or Retry is
        // pressed; Retry empties the map before asking the view model to reload.
        snackbar = Snackbar
            .make(
                coordinatorLayout!!, R.string.text_update_failed, Snackbar.LENGTH_INDEFINITE
            ).setAction(R.string.no_internet_connection_retry) {
                // Clear the shown data before reloading
                stationMap!!.showPrecipitation(listOf(), 0)
                precipitationViewModel.loadPrecipitation()
            }
        snackbar!!.show()

    }

    /**
     * Shows the consent dialog when the location permission is missing,
     * otherwise locates the user or asks to enable location.
     */
    private fun checkLocationAndLocate() {
        if (!LocationUtils.hasFineLocation(requireContext()))
            LocationRequestConsentChildDialog.newInstance(
                R.style.AppTheme_Dialog
            ).show(childFragmentManager, "location-consent")
        else {
            if (LocationUtils.isLocationEnabled(requireContext())) locateUser()
            else requestLocationSettings()
        }
    }

    /**
     * Checks the location settings and asks the user to resolve them when possible.
     */
    private fun requestLocationSettings() {
        // The settings request uses a 10000 ms interval and a 5000 ms fastest interval. A
        // resolvable failure opens the system dialog, and its answer arrives in onActivityResult
        // under REQUEST_LOCATION_SETTING.
        LocationSettingsChecker.client(requireContext())
            .checkSettings(
                LocationRequestConfig(
                    LocationRequestParams(
                        priority = 102,
                        intervalMillis = UPDATE_INTERVAL_IN_MILLISECONDS,
                        fastestIntervalMillis = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
                    )
                )
            ) { success, resolvable ->
                if (!success) {
                    if (resolvable != null) {
                        startIntentSenderForResult(resolvable, REQUEST_LOCATION_SETTING, null, 0, 0, 0, null)
                    } else {
                        showSnackbarResId(R.string.my_location_unavailable)
                    }
                } else {
                    // Settings already satisfy the request, so location updates can be observed
                    // directly.
                    observeLocation()
                }
            }
    }

/**
 * Short messages are not kept in snackbar, so dismissSnackbar never hides them.
 */
private fun showSnackbarResId(@StringRes res: Int) {
    Snackbar.make(coordinatorLayout!!, res, Snackbar.LENGTH_LONG).show()
}

private fun showSnackbarMessage(message: String) {
    Snackbar.make(coordinatorLayout!!, message, Snackbar.LENGTH_LONG).show()
}

companion object {
    /**
     * Must match the code checked in onActivityResult, or the settings resolution result falls
     * through to super.
     */
    private const val REQUEST_LOCATION_SETTING = 2
    private const val ZOOM_SINGLE = 10.0f
    private const val ANIMATION_DURATION = 3000
    private const val UPDATE_INTERVAL_IN_MILLISECONDS = 10000L
    private const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000L
}
}
