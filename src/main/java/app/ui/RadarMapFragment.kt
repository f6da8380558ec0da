/*
 * Hosts the radar map screen: radar frames drawn as map overlays, a timeline step selector with
 * play and pause, a slide-in settings panel of chips with popup menus, and the user's location on
 * the map. Most state lives in the fragment's view models. Chip and menu clicks call view-model
 * setters, and LiveData observers push the resulting values back into chip labels, icons, the step
 * selector and the map. Setup runs in a fixed order. onCreateView inflates with the radar theme,
 * onViewCreated finds the views, builds the map controller and parks the settings panel
 * off-screen, and onActivityCreated registers most observers and restores the camera state saved
 * in onPause. Location access goes through the permission request, a location-settings check and
 * then an observer that stores the last fix and updates the map's user marker.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.datetime.AppUtils
import app.datetime.DateUtils
import app.datetime.LocationUtils
import app.datetime.RegionBounds
import app.dialog.AddLocationDialog
import app.dialog.LocationRequestConsentChildDialog
import app.dialog.RemoveLocationDialog
import app.geo.model.GeoPoint
import app.location.LocationRequestConfig
import app.location.LocationSettingsChecker
import app.location.LocationRequestParams
import app.location.model.LocationResult
import app.map.RadarMapController
import app.radar.FrameDuration
import app.radar.FrameInterval
import app.radar.FrameIntervalLabel
import app.radar.MapTheme
import app.radar.RadarProductInfo
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.Date
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.view.StepSelector
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationViewModel
import sk.lorlevia.shmuapp.viewmodel.RadarViewModel

// The enums' Java companions, read as typed values so Kotlin reaches their lookups.
private val frameDurations: FrameDuration.Companion = FrameDuration.Companion
private val frameIntervalLabels: FrameIntervalLabel.Companion = FrameIntervalLabel.Companion
private val radarProducts: RadarProductInfo.Companion = RadarProductInfo.Companion
private val mapThemes: MapTheme.Companion = MapTheme.Companion
private val frameIntervals: FrameInterval.Companion = FrameInterval.Companion

/**
 * This fragment shows map for weather radars.
 */
class RadarMapFragment : Hilt_RadarMapFragment() {

    /**
     * Root of the layout, used as the anchor for every snackbar shown by this fragment, so it must
     * be found before any snackbar or permission message can appear.
     */
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Last fix delivered by the location observer, or null if none has arrived or the result
     * carried no location. showMyLocation and updateRadarCamera read it.
     */
    private var location: Location? = null
    /**
     * The single indefinite error snackbar. Its dismiss callback sets this back to null, so the
     * next metadata failure builds a fresh one instead of reusing a dismissed bar.
     */
    private var snackbar: Snackbar? = null

    private var hoursText: TextView? = null
    private var dateText: TextView? = null
    private var playButton: ImageView? = null
    /**
     * Timeline of frames. It starts with zero steps, and the frames observer later sets one step
     * per frame.
     */
    private var stepSelector: StepSelector? = null

    private var settingsLayout: LinearLayout? = null
    private var overlay: FrameLayout? = null
    private var transparencyChip: Chip? = null
    private var frameIntervalChip: Chip? = null
    private var frameCountChip: Chip? = null
    private var animationSpeedChip: Chip? = null
    private var productTypeChip: Chip? = null
    private var lightningChip: Chip? = null
    private var mapStyleChip: Chip? = null

    /**
     * Created in onViewCreated and not released in clearListeners. onActivityCreated and
     * applyMapStyle dereference it with !!, so they depend on onViewCreated having run first.
     */
    private var map: RadarMapController? = null
    private var timestampLayout: LinearLayout? = null
    private var scaleHolder: ConstraintLayout? = null
    private var mapContainer: FrameLayout? = null

    // view models
    private val radarViewModel: RadarViewModel by viewModels()
    /**
     * Both view models are scoped to this fragment by viewModels(), so they survive configuration
     * changes together with the saved camera state and settings.
     */
    private val locationViewModel: LocationViewModel by viewModels()
    private val consentViewModel: LocationRequestConsentViewModel by viewModels()

    /**
     * Handles the permission launcher result. When permission is granted, location is observed
     * straight away if location services are on; otherwise the settings check runs first. A denial
     * only shows the denied message on the coordinator layout.
     */
    private fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            if (LocationUtils.isLocationEnabled(requireContext())) {
                observeLocation()
            } else {
                requestLocationSettings()
            }
        } else {
            AppUtils.showLocationDeniedMessage(coordinatorLayout!!)
        }
    }

    private fun requestLocationSettings() {
        // request settings
        val config = LocationRequestParams(102, 10000L, 5000L)
        val request = LocationRequestConfig(config)
        val client = LocationSettingsChecker.client(requireContext())
        // The callback has three outcomes. Success starts observing location. A failure that comes
        // with an intent sender launches the system resolution screen, whose answer comes back
        // through onActivityResult under LOCATION_SETTINGS_REQUEST. A failure without a sender
        // only shows the unavailable snackbar.
        client.checkSettings(request) { success, intentSender ->
            if (!success) {
                // show location settings dialog
                if (intentSender != null) {
                    startIntentSenderForResult(intentSender, LOCATION_SETTINGS_REQUEST, null,
                            0, 0, 0, null)
                } else {
                    showSnackbar(R.string.my_location_unavailable)
                }
            } else {
                observeLocation()
            }
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is created. requestLocationPermission passes this launcher on to
     * AppUtils.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onLocationPermissionResult(granted)
            }

    /**
     * Both overlays get the transparency chosen by getOverlayTransparency, and the chip icon shows
     * the current mode. For example, true gives 0.5 with the layers-clear icon, and false gives 0
     * with the plain layers icon.
     */
    private fun setFollowModeState(follow: Boolean) {

        // Both overlays always share the same transparency.
        map?.setImageOverlayTransparency(getOverlayTransparency(follow))
        map?.setBorderOverlayTransparency(getOverlayTransparency(follow))

        if (follow) {
            transparencyChip!!.setChipIconResource(R.drawable.ic_layers_clear_black_24dp)
        } else {
            transparencyChip!!.setChipIconResource(R.drawable.ic_layers_black_24dp)
        }
    }

    private fun updateScaleLayout(product: RadarProductInfo) {
        val parent = scaleHolder!!
        // This when is used as an expression and has no else branch, so its branches must cover
        // every RadarProductInfo constant. The CAPPI 2 km and CMAX products share one scale
        // layout.
        val layoutRes = when (product) {
            RadarProductInfo.PRODUCT_1H_RAIN -> R.layout.radar_scale_layout_1h_rain
            RadarProductInfo.PRODUCT_CAPPI_2KM,
            RadarProductInfo.PRODUCT_CMAX -> R.layout.radar_scale_layout_cappi_2km_cmax

            RadarProductInfo.PRODUCT_ETOP -> R.layout.radar_scale_layout_etop
        }
        // inflate with a parent attaches the new scale to it, so the old scale is removed first.
        // Without this, each product change would stack another scale view.
        parent.removeAllViews()
        layoutInflater.inflate(layoutRes, parent)
    }

    private fun updateProductLabel(product: RadarProductInfo) {
        productTypeChip!!.text = getString(product.titleRes)
    }

    private fun observeLocation() {
        // Each call adds another observer for the view lifecycle. Every emission stores the
        // location, or null for a null result, and then calls togglePlayback to refresh the user
        // marker and camera on the map.
        locationViewModel.locationLiveData.observe(viewLifecycleOwner, Observer<Any?> { result ->

            // update marker
            location = (result as LocationResult?)?.location
            togglePlayback()
        })
    }


    private fun observeRadarState() {
        // Each emitted frame carries a timestamp, a radar image and an optional thumbnail.
        // Emissions are ignored while the value is null or the map controller does not exist yet.
        radarViewModel.getAltitudeIndex().observe(viewLifecycleOwner, Observer {
            val frame = it ?: return@Observer
            val map = map ?: return@Observer
            // Uses the current follow-mode value, treating null as false, which gives a transparency
            // of 0 (opaque).
            val isFollowMode = radarViewModel.getFollowModeLive().value ?: false
            val overlayTransparency = getOverlayTransparency(isFollowMode)
            showTimestamp(frame.timestamp)
            // The radar image covers the central-Europe bounds. When a thumbnail is present, it is
            // drawn over the slovakiaBounds() region with the same transparency; otherwise any
            // earlier border overlay is cleared.
            map.setImageOverlay(RegionBounds.INSTANCE.centralEuropeBounds(), frame.radarImage, overlayTransparency)
            val thumbnail = frame.thumbnail
            if (thumbnail != null) {
                map.setBorderOverlay(RegionBounds.INSTANCE.slovakiaBounds(), thumbnail, overlayTransparency)
            } else {
                map.clearBorderOverlay()
            }
        })

        // A null map type throws here because of the !!.
        radarViewModel.getMapTypeLive().observe(viewLifecycleOwner, Observer { style -> applyMapStyle(style!!) })
    }

    /**
     * Called only once the settings panel has been measured, because animateSettingsPanel uses the
     * panel's width as its hidden position.
     */
    private fun observeOverlayVisibility() {
        radarViewModel.getPanelExpandedLive().observe(viewLifecycleOwner, Observer { show ->
            if (show != null) {
                animateSettingsPanel(show)
            }
        })
    }

    private fun animateSettingsPanel(show: Boolean) {
        // Showing slides the panel to translationX 0. Hiding slides it by exactly its width,
        // without the extra SETTINGS_OFFSET used when the panel is first parked in onViewCreated.
        val transitionX = if (show) 0.0f else settingsLayout!!.width.toFloat()
        val settingsAnimation = ObjectAnimator.ofFloat(settingsLayout as View, "translationX", transitionX)
        settingsAnimation.interpolator = AccelerateDecelerateInterpolator()
        settingsAnimation.duration = ANIMATION_DURATION

        // The dimming overlay fades to 0.6 alpha when the panel opens and to 0 when it closes.
        val alpha = if (show) 0.6f else 0.0f
        val overlayAnimation = ObjectAnimator.ofFloat(overlay as View, "alpha", alpha)
        overlayAnimation.interpolator = AccelerateDecelerateInterpolator()
        overlayAnimation.duration = ANIMATION_DURATION

        overlayAnimation.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
                // The start alpha is forced here, and the overlay is made visible even when fading
                // out, so the fade always begins from the opposite end.
                overlay?.alpha = if (show) 0.0f else 0.6f
                overlay?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // After fading out, the overlay becomes GONE, so its click listener stops catching
                // taps on the map beneath it.
                if (!show) {
                    overlay?.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        val animationSet = AnimatorSet()
        // Panel slide and overlay fade run together over ANIMATION_DURATION (250 ms).
        animationSet.playTogether(settingsAnimation, overlayAnimation)
        animationSet.start()
    }

    /**
     * Shows the frame time, and shows the day and month only when the frame is not from today. For
     * example, a frame from 23:50 yesterday shows both the time and the date, while one from 08:00
     * today hides the date line.
     */
    private fun showTimestamp(time: Date) {
        setTimestampVisible(true)
        hoursText!!.text = AppUtils.formatTimeMillis(time.time)
        hoursText!!.visibility = View.VISIBLE
        if (!DateUtils.isSameDay(Date(), time)) {
            dateText!!.text = AppUtils.formatDayMonth(time.time)
            dateText!!.visibility = View.VISIBLE
        } else {
            dateText!!.visibility = View.GONE
        }
    }

    /**
     * Items are added by title only, and the click handler maps the chosen title back to a
     * FrameDuration. This means titles must be unique, and a title that matches nothing is
     * ignored.
     */
    private fun showAnimationSpeedMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        // map titles
        val values = FrameDuration.values()
        for (value in values) {
            menu.menu.add(value.titleRes)
        }
        menu.show()
        menu.setOnMenuItemClickListener { item -> onAnimationSpeedSelected(item) }
    }

    private fun onAnimationSpeedSelected(item: MenuItem): Boolean {
        val context = requireContext()
        // The title is resolved against the context's strings. The chosen duration in milliseconds
        // goes to setDelay, and the delay observer later turns it back into a chip label through
        // findByDuration.
        val info = frameDurations.findByTitle(context, item.title.toString())
        if (info != null) {
            radarViewModel.setDelay(info.durationMs)
        }
        return true
    }

    /**
     * Items are the hour counts as plain numbers. The selected text is parsed back with toInt, so
     * menu text must stay purely numeric, or the parse throws.
     */
    private fun showFrameCountMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        // map titles
        val values = FrameInterval.values()
        for (value in values) {
            menu.menu.add(value.hours.toString())
        }
        menu.show()
        menu.setOnMenuItemClickListener { item -> onFrameCountSelected(item) }
    }

    private fun onFrameCountSelected(item: MenuItem): Boolean {
        // For example, choosing "3" calls setAltitudeIndex(3). The frame-count observer maps the
        // value back with fromHours to relabel the chip.
        radarViewModel.setAltitudeIndex(item.title.toString().toInt())
        return true
    }

    private fun showIntervalMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        // map titles
        val values = FrameIntervalLabel.values()
        for (value in values) {
            menu.menu.add(value.label)
        }
        menu.show()
        menu.setOnMenuItemClickListener { item -> onFrameIntervalSelected(item) }
    }

    private fun onFrameIntervalSelected(item: MenuItem): Boolean {
        // Looks the choice up by its label, and passes the step count to setElevationLevel. The
        // elevation observer turns that value back into a label through findBySteps.
        val info = frameIntervalLabels.findByLabel(item.title.toString())
        if (info != null) {
            radarViewModel.setElevationLevel(info.steps)
        }
        return true
    }

    private fun onProductSelected(item: MenuItem): Boolean {
        val context = requireContext()
        // Unlike the other menus, the lookup result is used without a null check before its type
        // is sent to changeProductType.
        val info = radarProducts.findByTitle(context, item.title.toString())
        radarViewModel.changeProductType(info.type)
        return true
    }

    /**
     * Called when My Location button is clicked
     */
    private fun onLocationButtonClicked() {
        // With fine location and location services on, the camera moves to the last fix. With the
        // permission but services off, the settings check runs. Without the permission, the
        // consent dialog is shown instead of asking directly.
        val context = requireContext()
        if (LocationUtils.hasFineLocation(context)) {
            // move map to my location
            if (LocationUtils.isLocationEnabled(requireContext())) {
                showMyLocation()
            } else {
                requestLocationSettings()
            }
        } else {
            // we don't have location permission
            val dialogFragment = LocationRequestConsentChildDialog.newInstance(R.style.AppTheme_Dialog_Radars)
            dialogFragment.show(childFragmentManager,
                    TAG_PERMISSION_REQUEST_DIALOG)
        }
    }

    private fun showMyLocation() {
        val loc = location
        if (loc != null) {
            val geoPoint = GeoPoint(loc.latitude, loc.longitude)
            // The camera moves only for a fix inside LocationUtils.getCountryBounds(). A fix
            // outside those bounds, or no fix at all, only produces a snackbar.
            if (LocationUtils.getCountryBounds().contains(geoPoint)) {
                // zoom into my location
                map?.moveCamera(geoPoint, 10.0f, 3000)
            } else {
                // you're too far from our country, dude!
                showSnackbar(R.string.location_too_far)
            }
        } else {
            // location is not available for some reason
            showSnackbar(R.string.my_location_unavailable)
        }
    }

    private fun requestLocationPermission() {
        // Passes the fragment, the snackbar anchor and the launcher, whose result ends up in
        // onLocationPermissionResult.
        AppUtils.requestLocationPermissionWithRationale(this@RadarMapFragment,
                coordinatorLayout!!, permissionLauncher)
    }

    /**
     * setup UI logic
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onViewCreated, so the views and the map controller found there are available
        // to the observers registered below.
        super.onActivityCreated(savedInstanceState)

        // setup night mode
        radarViewModel.setSystemDark(AppUtils.isDarkMode(requireContext()))

        // observe info message
        radarViewModel.getLoadedFrames().observe(viewLifecycleOwner, Observer<Int> { message -> if (message != null) {
            showSnackbar(message)
        }})

        // observe user records
        radarViewModel.getUserRecords().observe(viewLifecycleOwner, Observer { markers ->
            if (markers != null) {
                map?.updateLocations(markers)
            }
        })
        // Each follow-mode change updates both overlays and the transparency chip icon.
        radarViewModel.getFollowModeLive().observe(viewLifecycleOwner, Observer<Boolean> { state -> if (state != null) {
            setFollowModeState(state)
        }})

        // observe frame data
        radarViewModel.getFrames().observe(viewLifecycleOwner, Observer { frames ->
            if (frames != null && frames.isNotEmpty()) {
                val size = frames.size

                stepSelector!!.setStepsCount(size)
                for (i in 0 until size) {
                    val markerVisible = frames[i].imagePath != null
                    stepSelector!!.setStepEnabled(i, markerVisible)
                }
            }
        })
        radarViewModel.getFrameIndex().observe(viewLifecycleOwner, Observer<Int?> { index -> if (index != null) {
            stepSelector!!.setSelected(index)
        }})
        radarViewModel.getAnimationRunning().observe(viewLifecycleOwner, Observer<Boolean> { playing -> if (playing != null) {
            updatePlayIcon(playing)
        }})
        radarViewModel.getElevationLive().observe(viewLifecycleOwner, Observer<Int> { elevationIndex -> if (elevationIndex != null) {
            updateFrameIntervalLabel(elevationIndex)
        }})
        radarViewModel.getDelayLive().observe(viewLifecycleOwner, Observer<Int> { delayIndex -> if (delayIndex != null) {
            updateAnimationSpeedLabel(delayIndex)
        }})
        radarViewModel.getFrameCountLive().observe(viewLifecycleOwner, Observer<Int> { frameCount -> if (frameCount != null) {
            updateFrameCountLabel(frameCount)
        }})
        // A product type change swaps both the colour scale layout and the chip title.
        radarViewModel.getProductTypeLive().observe(viewLifecycleOwner, Observer { type -> if (type != null) {
            val product = radarProducts.findByType(type)
            updateScaleLayout(product)
            updateProductLabel(product)
        }})
        radarViewModel.getDarkModeLive().observe(viewLifecycleOwner, Observer<Boolean> { mode -> if (mode != null) {
            updateLightningIcon(mode)
        }})
        // A null value throws because of the !!. true hides the error snackbar and false shows it.
        radarViewModel.getMetadataAvailable().observe(viewLifecycleOwner, Observer { available -> updateErrorSnackbar(available!!) })
        // Every consent signal, whatever its value, starts the permission request.
        consentViewModel.consentSignal.observe(viewLifecycleOwner, Observer { requestLocationPermission() })

        // restore map state
        val overlay = radarViewModel.getOverlay()
        // Restores the camera state that onPause stored in the view model, so position survives
        // recreation.
        val map = map!!
        map.setCameraState(overlay)
    }

    /**
     * Only one error snackbar exists at a time. Repeated failures call show on the same instance.
     * Success dismisses it only if it is shown, and the dismissal callback then clears the field.
     */
    private fun updateErrorSnackbar(available: Boolean) {
        if (!available) {
            if (snackbar == null) {
                // create snackbar
                snackbar = Snackbar.make(coordinatorLayout!!, R.string.text_update_failed, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.no_internet_connection_retry, object : View.OnClickListener {
                            override fun onClick(v: View) {
                                onRetryClicked(v)
                            }
                        })
                        .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                snackbar = null
                            }
                        })
            }
            snackbar!!.show()
        } else {
            // hide it if we have error snackbar
            if (snackbar != null) {
                if (snackbar!!.isShown) {
                    snackbar!!.dismiss()
                }
            }
        }
    }

    private fun onRetryClicked(v: View) {
        val viewModel = radarViewModel
        viewModel.reloadMetadata()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the settings resolution started in requestLocationSettings is handled here.
        // RESULT_OK starts observing location, and any other result shows the unavailable
        // snackbar. Other request codes go to the superclass.
        if (requestCode == LOCATION_SETTINGS_REQUEST) {
            // location settings result
            if (resultCode == Activity.RESULT_OK) {
                // settings were resolved, user location feature is now available
                observeLocation()
            } else {
                // settings were rejected, my location is not available
                showSnackbar(R.string.my_location_unavailable)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Called only because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.radar_map_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // remove this line to use parent activity theme
        val context = createThemedContext()
        // Inflating through a cloned inflater with the radar theme styles this layout with
        // AppTheme_Radars, whatever the host activity's theme is.
        val localInflater = inflater.cloneInContext(context)
        return localInflater.inflate(R.layout.fragment_radar_map, container, false)
    }

    private fun createThemedContext(): Context {
        val themedContext = ContextThemeWrapper(context, R.style.AppTheme_Radars)
        return themedContext
    }

    /**
     * clean up listeners
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass call, while the view fields still hold their views.
        // clearListeners dereferences them with !!.
        clearListeners()
    }

    /**
     * My Location button or settings clicked
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The location item goes through the permission and settings flow, settings toggles the
        // panel, and update reloads the metadata. Other ids fall through to the superclass.
        when (item.itemId) {
            R.id.my_location -> {
                onLocationButtonClicked()
                return true
            }
            R.id.settings -> {
                // hide/show settings panel
                val viewModel = radarViewModel
                viewModel.togglePanelExpanded()
                return true
            }
            R.id.update -> {
                val viewModel = radarViewModel
                viewModel.reloadMetadata()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * prepare for recreate or stop
     */
    override fun onPause() {
        super.onPause()

        // save map state
        val map = map

        if (map != null)
        {
            // The camera state is saved on every pause, so onActivityCreated can restore it after
            // recreation.
            radarViewModel.setOverlay(map.getCameraState())
        }

        // pause animation if user is switching to another activity
        if (!requireActivity().isChangingConfigurations) {
            radarViewModel.stopAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads data on each resume only if the view model considers it expired.
        radarViewModel.refreshIfExpired()
    }

    /**
     * setup logic
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)
        timestampLayout = rootView.findViewById(R.id.timestamp_layout)

        // set activity title and action bar colors
        val mainActivity = requireActivity()
        // The activity title, action bar colour and status bar colour are set on the host
        // activity, so they stay in effect after this fragment is left.
        mainActivity.setTitle(R.string.page_radars)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            val color = ContextCompat.getColor(requireContext(), R.color.RadarGreen)
            actionBar.setBackgroundDrawable(ColorDrawable(color))
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        setHasOptionsMenu(true)

        // initialize UI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // change status bar color on top of current theme
            val window = requireActivity().window
            window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.RadarGreen)
        }
        hoursText = rootView.findViewById(R.id.textViewHours)
        dateText = rootView.findViewById(R.id.textViewDate)
        playButton = rootView.findViewById(R.id.buttonPlay)
        playButton!!.setOnClickListener { v -> onPlayPauseClicked(v) }
        stepSelector = rootView.findViewById(R.id.stepSelector)
        val animation = stepSelector!!
        // Selecting a step sets the frame index in the view model, and the frame-index observer
        // then selects the same step.
        animation.setOnItemSelectedListener(object : StepSelector.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                val viewModel = radarViewModel
                viewModel.setFrameIndex(position)
            }
        })
        stepSelector!!.setStepsCount(0)

        // setup settings panel
        val settingsLayout = rootView.findViewById<LinearLayout>(R.id.settingsLayout)!!
        this.settingsLayout = settingsLayout
        // A panel that is already measured is parked off-screen at once. Otherwise a one-shot
        // layout listener parks it after its first layout. Either way, the visibility observer
        // starts only afterwards.
        if (ViewCompat.isLaidOut(settingsLayout) && !settingsLayout.isLayoutRequested) {

            // we can move settings immediately, view is already measured
            val layout = this.settingsLayout
            if (layout != null) {
                val offset = AppUtils.dpToPx(requireContext(), SETTINGS_OFFSET)
                // Parked just past the right edge. For example, a 300 px wide panel on a screen
                // where 32 dp is 64 px gets translationX 364.
                layout.translationX = layout.width.toFloat() + offset
                layout.visibility = View.VISIBLE
            }
            observeOverlayVisibility()
        } else {

            // view is not yet measured
            settingsLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself on the first layout, so later layouts do not
                    // re-hide an open panel or register the observer again.
                    view.removeOnLayoutChangeListener(this)
                    val layout = this@RadarMapFragment.settingsLayout
                    // The field can already be null if clearListeners ran before the first layout.
                    if (layout != null) {
                        val offset = AppUtils.dpToPx(requireContext(), SETTINGS_OFFSET)
                        layout.translationX = layout.width.toFloat() + offset
                        layout.visibility = View.VISIBLE
                    }
                    observeOverlayVisibility()
                }
            })
        }
        overlay = rootView.findViewById(R.id.layoutOverlay)
        overlay!!.setOnClickListener { v -> onOverlayClicked(v) }
        transparencyChip = rootView.findViewById(R.id.chipTransparency)
        transparencyChip!!.setOnClickListener { v -> onTransparencyClicked(v) }
        frameIntervalChip = rootView.findViewById(R.id.chipFrameInterval)
        frameCountChip = rootView.findViewById(R.id.chipFrameCount)
        frameCountChip!!.setOnClickListener { v -> onFrameCountClicked(v) }
        animationSpeedChip = rootView.findViewById(R.id.chipAnimationSpeed)
        animationSpeedChip!!.setOnClickListener { v -> onAnimationSpeedClicked(v) }
        frameIntervalChip!!.setOnClickListener { v -> onFrameIntervalClicked(v) }
        productTypeChip = rootView.findViewById(R.id.chipProductType)
        productTypeChip!!.setOnClickListener { v -> onProductTypeClicked(v) }
        lightningChip = rootView.findViewById(R.id.chipShowLightning)
        // The lightning chip stays hidden below Lollipop. It still gets its click listener, though
        // the hidden chip cannot be tapped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // hide lightning button on older platforms
            lightningChip!!.visibility = View.GONE
        }
        lightningChip!!.setOnClickListener { v -> onLightningClicked(v) }
        mapStyleChip = rootView.findViewById(R.id.chipMapStyle)
        mapStyleChip!!.setOnClickListener { v -> onMapStyleClicked(v) }
        scaleHolder = rootView.findViewById(R.id.radar_scale_holder)
        mapContainer = rootView.findViewById(R.id.mapContainer)

        // setup map
        map = RadarMapController(requireContext())
        val mapController = map!!
        // Radar frame and map-type observers start only inside this callback. Location is observed
        // here too, but only when fine location is already granted.
        mapController.attachMap(mapContainer, childFragmentManager, "map") {
            observeRadarState()
            if (LocationUtils.hasFineLocation(requireContext())) {
                observeLocation()
            }
        }
        mapController.setLongClickCallback { latLng ->
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val dialogFragment = AddLocationDialog.newInstance(latLng, R.style.AppTheme_Dialog_Radars)
                dialogFragment.show(childFragmentManager,
                        TAG_ADD_LOCATION_DIALOG)
            }
        }
        mapController.setUserLocationRemoveCallback { userMarker ->
            val locality = userMarker.name
            // Only named user markers offer the remove dialog. Long-clicks on unnamed markers do
            // nothing.
            if (locality != null) {
                val dialogFragment = RemoveLocationDialog.newInstance(userMarker, R.style.AppTheme_Dialog_Radars)
                dialogFragment.show(childFragmentManager,
                        TAG_REMOVE_LOCATION_DIALOG)
            }
        }
    }

    /**
     * Detaches the listeners set in onViewCreated from some views and drops references to a few of
     * them. Each !! here requires that onViewCreated has set that view.
     */
    private fun clearListeners() {

        // clear custom views
        stepSelector!!.setOnItemSelectedListener(null)
        playButton!!.setOnClickListener(null)
        playButton!!.setOnLongClickListener(null)
        transparencyChip!!.setOnCheckedChangeListener(null)
        frameCountChip!!.setOnClickListener(null)
        frameIntervalChip!!.setOnClickListener(null)

        // release views
        settingsLayout = null
        overlay = null
        transparencyChip = null
        frameIntervalChip = null
        frameCountChip = null
    }

    private fun onLightningClicked(v: View) {
        val viewModel = radarViewModel
        viewModel.toggleDarkMode()
    }

    /**
     * delayIndex holds the duration in milliseconds that setDelay stored. An unknown value leaves
     * the chip text unchanged.
     */
    private fun updateAnimationSpeedLabel(delayIndex: Int) {
        val frameDuration = frameDurations.findByDuration(delayIndex)
        if (frameDuration != null) {
            animationSpeedChip!!.text = getString(frameDuration.titleRes)
        }
    }

    private fun updateFrameCountLabel(count: Int) {
        // An hour count with no matching FrameInterval leaves the chip label as it was.
        val label = frameIntervals.fromHours(count)
        if (label != null) {
            frameCountChip!!.text = getString(R.string.title_radar_frames_count_preference, label.hours)
        }
    }

    private fun updateFrameIntervalLabel(elevationIndex: Int) {
        val label = frameIntervalLabels.findBySteps(elevationIndex)
        if (label != null) {
            frameIntervalChip!!.text = getString(R.string.title_radar_frame_interval, label.label)
        }
    }

    private fun updateLightningIcon(mode: Boolean) {
        if (mode) {
            lightningChip!!.setChipIconResource(R.drawable.ic_flash_on_black_24dp)
        } else {
            lightningChip!!.setChipIconResource(R.drawable.ic_flash_off_black_24dp)
        }
    }

    /**
     * The chip label updates first. The map's dark flag and its GeoJSON always get the same
     * boolean. FOLLOW_THEME reads the system dark mode only at the moment the style is applied.
     */
    private fun applyMapStyle(value: MapTheme) {
        updateMapStyleLabel(value)
        when (value) {
            MapTheme.MAP_LIGHT -> {
                val map = map
                map!!.setDarkMode(false)
                map.loadGeoJson(false)
            }
            MapTheme.MAP_DARK -> {
                val map = map
                map!!.setDarkMode(true)
                map.loadGeoJson(true)
            }
            MapTheme.FOLLOW_THEME -> {
                val isDarkMode = AppUtils.isDarkMode(requireContext())
                if (isDarkMode) {
                    val map = map
                    map!!.setDarkMode(true)
                    map.loadGeoJson(true)
                } else {
                    val map = map
                    map!!.setDarkMode(false)
                    map.loadGeoJson(false)
                }
            }
            else -> {
            }
        }
    }

    private fun updateMapStyleLabel(value: MapTheme) {
        val holder = mapStyleChip!!
        val id = value.titleRes
        holder.text = getString(id)
    }

    private fun onMapStyleClicked(v: View) {
        showMapStyleMenu(v)
    }

    private fun showMapStyleMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        // map titles
        val values = MapTheme.values()
        for (value in values) {
            menu.menu.add(value.titleRes)
        }
        menu.show()
        menu.setOnMenuItemClickListener { item -> onMapStyleSelected(item) }
    }

    private fun onMapStyleSelected(item: MenuItem): Boolean {
        val context = requireContext()
        // An unmatched title is ignored. A match goes to changeMapType, and the map-type observer
        // then calls applyMapStyle.
        val value = mapThemes.findByTitle(context, item.title.toString())
        if (value != null) {
            radarViewModel.changeMapType(value)
        }
        return true
    }

    private fun updatePlayIcon(playing: Boolean) {
        if (playing) {
            // The icon follows the running flag: a pause icon while playing, a play icon
            // otherwise.
            playButton!!.setImageResource(R.drawable.ic_pause_circle_outline_24px)
        } else {
            playButton!!.setImageResource(R.drawable.ic_play_circle_outline_24px)
        }
    }

    private fun showSnackbar(text: Int) {
        Snackbar.make(coordinatorLayout!!, text, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Show popup menu with radar product types
     */
    private fun showProductMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        // Items are titles only, and onProductSelected maps the chosen title back to a product.
        val values = RadarProductInfo.values()
        for (value in values) {
            menu.menu.add(value.titleRes)
        }
        menu.show()
        menu.setOnMenuItemClickListener { item -> onProductSelected(item) }
    }

    /**
     * Update the user location on the map
     * @param followMode
     */
    private fun updateRadarCamera(followMode: Boolean) {
        // Passes the follow flag and the last stored location, which may be null. The callback
        // marks loading as in progress in the view model.
        map?.updateUserLocation(followMode, location) {
            radarViewModel.setLoadingInProgress(true)
        }
    }

    private fun setTimestampVisible(visible: Boolean) {
        timestampLayout!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Collapse the settings panel when the overlay is clicked
     * @param view
     */
    private fun onOverlayClicked(view: View?) {
        val viewModel = radarViewModel
        viewModel.collapsePanel()
    }

    private fun onPlayPauseClicked(view: View?) {
        val viewModel = radarViewModel
        viewModel.toggleAnimation()
    }

    /**
     * Toggle transparency for radar images
     * @param view
     */
    private fun onTransparencyClicked(view: View?) {

        // update flag
        val viewModel = radarViewModel
        viewModel.toggleFollowMode()
    }

    private fun onFrameCountClicked(v: View) {
        showFrameCountMenu(v)
    }

    private fun onAnimationSpeedClicked(v: View) {
        showAnimationSpeedMenu(v)
    }

    private fun onFrameIntervalClicked(v: View) {
        showIntervalMenu(v)
    }

    private fun onProductTypeClicked(v: View) {
        showProductMenu(v)
    }

    // get overlay transparency
    private fun getOverlayTransparency(isFollowMode: Boolean): Float {
        // Follow mode draws both overlays at OVERLAY_TRANSPARENCY (0.5). Otherwise they are drawn
        // opaque (transparency 0).
        return if (isFollowMode) OVERLAY_TRANSPARENCY else 0.0f
    }

    private fun togglePlayback() {
        // followMode is true exactly when no loading is in progress. After updateRadarCamera's
        // callback sets loading, later calls pass false until the view model clears the flag.
        updateRadarCamera(!radarViewModel.isLoadingInProgress())
    }

    companion object {

        /**
         * Duration in milliseconds of both settings-panel animators.
         */
        private const val ANIMATION_DURATION = 250L
        private const val OVERLAY_TRANSPARENCY = 0.5f
        /**
         * Extra dp beyond the panel's width used when it is first parked off-screen.
         */
        private const val SETTINGS_OFFSET = 32
        /**
         * Request code shared by startIntentSenderForResult and onActivityResult. The two must
         * match for the settings result to be handled.
         */
        private const val LOCATION_SETTINGS_REQUEST: Int = 2
        private const val TAG_PERMISSION_REQUEST_DIALOG = "location-consent"
        private const val TAG_ADD_LOCATION_DIALOG = "add_location"
        private const val TAG_REMOVE_LOCATION_DIALOG = "remove_location"
    }
}
