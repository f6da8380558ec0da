/*
 * Shows current weather for a list of stations and lets the user sort it alphabetically, by
 * temperature or by distance from their location. onViewCreated and setupViews build the views and
 * three adapters, then LiveData observers push weather snapshots, loading state, sort mode, wind
 * units and favourites into them. A distance sort passes through several asynchronous steps:
 * loaded data, a consent dialog or permission request, then a location-settings check whose
 * resolution returns through onActivityResult. consentPending carries the request across those
 * steps until a location arrives. onDestroyView detaches the listeners and the adapter from the
 * views.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LocationRequestConsentChildDialog
import app.datetime.AppUtils
import app.datetime.DateUtils
import app.datetime.LocationUtils
import app.location.LocationRequestConfig
import app.location.LocationRequestParams
import app.location.LocationSettingsChecker
import app.weather.model.CurrentWeatherItem
import app.weather.model.SortMode
import app.weather.model.WeatherSnapshot
import resource.ResultStatus
import app.ui2.CurrentWeatherAdapter
import app.ui2.CurrentWeatherStationAdapter
import app.ui2.CurrentWeatherMapAdapter
import sections.ConcatSectionAdapter
import sections.ConcatSectionGridAdapter
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.CurrentWeatherMapActivity
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import sk.lorlevia.shmuapp.ui.activities.WeatherHistoryActivity
import sk.lorlevia.shmuapp.viewmodel.CurrentWeatherViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel

@AndroidEntryPoint
class CurrentWeatherFragment : Hilt_CurrentWeatherFragment() {

    /**
     * Both view models are scoped to this fragment by viewModels(), so they survive view
     * recreation but not the fragment itself.
     */
    private val weatherViewModel: CurrentWeatherViewModel by viewModels()
    private val locationViewModel: LocationRequestConsentViewModel by viewModels()

    /**
     * View references are set in onViewCreated; the !! uses elsewhere assume they run only between
     * onViewCreated and onDestroyView.
     */
    private var recyclerView: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var statusLayout: LinearLayout? = null
    /**
     * Anchor for every Snackbar from showMessage and for the rationale and denial messages passed
     * to AppUtils.
     */
    private lateinit var coordinatorLayout: CoordinatorLayout
    private var bottomNavigation: BottomNavigationView? = null

    /**
     * The three adapters show the same station list in different forms, and applyStations feeds
     * all of them together.
     */
    private var stationAdapter: CurrentWeatherStationAdapter? = null
    private var compactAdapter: CurrentWeatherAdapter? = null
    private var mapAdapter: CurrentWeatherMapAdapter? = null
    /**
     * Created once per fragment and attached in setupViews.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener { refreshWeather() }
    /**
     * Registered while the fragment is being constructed, because the activity-result API requires
     * registration before the fragment is created; the result goes to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult(granted)
    }

    /**
     * Set when a distance sort is blocked on consent or location settings; resumePendingLocation
     * clears it when a location arrives, so the deferred sort runs once per request and not on
     * every later update.
     */
    private var consentPending = false

    /**
     * Every observer uses viewLifecycleOwner, so it stops with the view and a recreated view gets
     * fresh ones. A null result is ignored, a SUCCESS with null data changes nothing, and statuses
     * other than SUCCESS and ERROR leave the screen as it is.
     */
    private fun observeViewModel(appViewModel: CurrentWeatherViewModel) {
        appViewModel.weatherData.observe(viewLifecycleOwner) { data ->
            data ?: return@observe
            when (data.status) {
                ResultStatus.SUCCESS -> data.data?.let { showWeatherData(it) }
                ResultStatus.ERROR -> showErrorState()
                else -> Unit
            }
        }
        // Location is watched at once only when fine location is already granted; otherwise
        // observeLocationUpdates is called later from the permission or settings flow.
        if (LocationUtils.hasFineLocation(requireContext())) {
            observeLocationUpdates()
        }

        appViewModel.loadingState.observe(viewLifecycleOwner) { flag ->
            flag?.let { setRefreshingState(it) }
        }
        // Keeps the bottom navigation's checked item in step with the view model's sort mode,
        // including a mode restored after view recreation.
        appViewModel.sortMode.observe(viewLifecycleOwner) { mode ->
            if (mode != null) {
                when (mode) {
                    SortMode.ALPHABET -> bottomNavigation!!.menu.findItem(R.id.sort_alpha).isChecked = true
                    SortMode.TEMPERATURE -> bottomNavigation!!.menu.findItem(R.id.sort_temperature).isChecked = true
                    SortMode.DISTANCE -> bottomNavigation!!.menu.findItem(R.id.sort_distance).isChecked = true
                    else -> Unit
                }
            }
        }
        // The unit preference goes to both list adapters; the map adapter does not receive it.
        appViewModel.windSpeedKmh.observe(viewLifecycleOwner) { kmh ->
            stationAdapter!!.setKmhUnits(kmh!!)
            compactAdapter!!.setKmhUnits(kmh)
        }
    }
    
    /**
     * Observers are attached here, after onViewCreated, so the adapters and bottomNavigation they
     * dereference already exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel(weatherViewModel)
    }

    /**
     * Receives the outcome of the settings resolution started in requestLocationPermission:
     * RESULT_OK starts watching location, which then completes a pending distance sort, and any
     * other result shows the unavailable message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MY_LOCATION_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                observeLocationUpdates()
            } else {
                showLocationUnavailable()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Wrapping the inflater applies the Calbevex theme to this layout, whatever theme the
        // activity uses.
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.AppTheme_Calbevex)
        val localInflater: LayoutInflater = inflater.cloneInContext(contextThemeWrapper)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return localInflater.inflate(R.layout.fragment_current_weather, container, false)
    }

    /**
     * Listener lambdas capture this fragment, so they are cleared here so the destroyed views no
     * longer hold them; the adapter fields are kept and replaced on the next setupViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stationAdapter!!.setCardClickListener(null)
        stationAdapter!!.setFavouriteClickListener(null)
        compactAdapter!!.setItemClickListener(null)
        compactAdapter!!.setFavouriteClickListener(null)
        mapAdapter!!.onMapClick = null
        swipeRefresh!!.setOnRefreshListener(null)
        recyclerView!!.adapter = null
        bottomNavigation!!.setOnNavigationItemSelectedListener(null)
    }

    /**
     * Each return to the foreground asks the view model to reload old data and re-evaluates day or
     * night, since time may have passed while paused; the ?. calls do nothing if no adapters exist
     * yet.
     */
    override fun onResume() {
        super.onResume()
        weatherViewModel.refreshIfStale()
        stationAdapter?.setDaylight(DateUtils.isDaylightNow())
        compactAdapter?.setDaylight(DateUtils.isDaylightNow())
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // The title starts with an empty timestamp and is filled in by applyStations when data
        // arrives.
        updateActivityTitle("")
        // The host must be MainActivity; any other host makes this cast throw ClassCastException.
        val supportActionBar = (activity as MainActivity).supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.TabCalbevexBlue)))
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
        setHasOptionsMenu(false)
        // statusBarColor exists only from API 21, so older devices keep their default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireActivity(), R.color.TabCalbevexBlue)
        }
        
        recyclerView = rootView.findViewById(R.id.recycler_view)
        swipeRefresh = rootView.findViewById(R.id.swipe_container)
        statusLayout = rootView.findViewById(R.id.status_layout)
        coordinatorLayout = rootView.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)!!
        bottomNavigation = rootView.findViewById(R.id.bottom_navigation)

        // Returning false from the handler leaves the tapped item unselected, so a blocked
        // distance sort keeps the previous selection checked.
        bottomNavigation!!.setOnNavigationItemSelectedListener { item ->
            onSortMenuItemSelected(item)
        }
        bottomNavigation!!.isSelected = false

        setupViews()

        // This list is pushed to both list adapters as their favourites.
        weatherViewModel.stations.observe(viewLifecycleOwner) { list ->
            stationAdapter!!.setFavourites(list!!)
            compactAdapter!!.updateFavourites(list)
        }

        // Each consent signal starts the system permission request through permissionLauncher,
        // with coordinatorLayout for the messages AppUtils shows; the answer arrives in
        // onPermissionResult.
        locationViewModel.consentSignal.observe(viewLifecycleOwner) {
            AppUtils.requestLocationPermissionWithRationale(this, coordinatorLayout, permissionLauncher)
        }

    }

    /**
     * Alphabet and temperature sorts need only loaded data; without it a Snackbar explains and the
     * sort mode stays unchanged.
     */
    private fun sortStations(mode: SortMode) {
        if (!isDataLoaded) {
            showDownloadFirstMessage()
            return
        }
        weatherViewModel.setSortMode(mode)
    }

    /**
     * True only while the latest weather result is SUCCESS; a later ERROR makes it false again
     * even if stations were shown before.
     */
    private val isDataLoaded: Boolean
        get() = weatherViewModel.weatherData.value?.status == ResultStatus.SUCCESS

    /**
     * Window width in dp is pixels divided by density: 1080 px at density 2.625 gives about 411
     * dp, narrow; 1600 px at density 2.0 gives 800 dp, wide. At 580 dp or more setupViews uses the
     * two-column layout.
     */
    private val isWideScreen: Boolean
        get() {
            val display = requireActivity().windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = resources.displayMetrics.density
            val dpWidth = outMetrics.widthPixels / density
            return dpWidth >= 580
        }

    /**
     * Each call registers a new observer; because resumePendingLocation clears consentPending on
     * the first location, extra observers do nothing until another request is pending.
     */
    private fun observeLocationUpdates() {
        weatherViewModel.locationSource.observe(viewLifecycleOwner) { location ->
            if (location?.location != null) {
                resumePendingLocation()
            }
        }
    }

    /**
     * No fine-location permission shows the consent dialog, and location services off starts the
     * settings check; both of these set consentPending and return false. With both present it
     * tries the sort at once and returns true.
     */
    private fun ensureLocationAvailable(): Boolean {
        if (!LocationUtils.hasFineLocation(requireContext())) {
            consentPending = true
            LocationRequestConsentChildDialog.newInstance(R.style.AppTheme_Dialog)
                .show(childFragmentManager, "location-consent")
            return false
        }
        if (!LocationUtils.isLocationEnabled(requireContext())) {
            consentPending = true
            requestLocationPermission()
            return false
        }
        trySortByDistance()
        return true
    }

    /**
     * Sorts by distance only when the view model has a location that it reports as inside its
     * bounds; otherwise a Snackbar says the location is too far or unavailable and the sort mode
     * stays as it was.
     */
    private fun trySortByDistance(): Boolean {
        return if (weatherViewModel.hasLocation()) {
            if (weatherViewModel.isLocationInBounds()) {
                weatherViewModel.setSortMode(SortMode.DISTANCE)
                true
            } else {
                showLocationTooFar()
                false
            }
        } else {
            showLocationUnavailable()
            false
        }
    }

    /**
     * Clearing the flag before sorting means a pending request is acted on once, on the first
     * location that arrives.
     */
    private fun resumePendingLocation() {
        if (consentPending) {
            consentPending = false
            trySortByDistance()
        }
    }

    // Asks the system to turn on location services; a resolution intent is shown when one is available.
    private fun requestLocationPermission() {
        val settingsRequest = LocationRequestConfig(LocationRequestParams(102, 10000L, 5000L))
        // A non-null resolution is an IntentSender that can ask the user to turn location on;
        // without one there is nothing to offer, so the unavailable message is shown.
        LocationSettingsChecker.client(requireContext()).checkSettings(settingsRequest) { locationEnabled, resolution ->
            if (!locationEnabled) {
                if (resolution != null) {
                    // The outcome comes back through onActivityResult with MY_LOCATION_REQUEST.
                    startIntentSenderForResult(resolution, MY_LOCATION_REQUEST, null, 0, 0, 0, null)
                } else {
                    showLocationUnavailable()
                }
            } else {
                // Settings are already on, so watching location lets a pending sort finish once a
                // location arrives.
                observeLocationUpdates()
            }
        }
    }

    /**
     * Builds the adapters and their click listeners and chooses the list layout; it must run
     * before observeViewModel, whose observers dereference these adapters with !!.
     */
    private fun setupViews() {
        swipeRefresh!!.setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.TabCalbevexBlue
            )
        )
        swipeRefresh!!.setOnRefreshListener(refreshListener)

        val isDaylight = DateUtils.isDaylightNow()
        // Day or night is fixed when the adapter is created and refreshed later in onResume.
        stationAdapter = CurrentWeatherStationAdapter(isDaylight)
        stationAdapter?.setCardClickListener { station ->
            val intent = Intent(context, WeatherHistoryActivity::class.java)
            // The history screen identifies the station by the "stationId" extra; both list
            // adapters send the same extra.
            intent.putExtra("stationId", station.stationId)
            startActivity(intent)
            // Called right after startActivity so the new screen slides in from the right and this
            // one slides out to the left.
            requireActivity().overridePendingTransition(
                R.anim.translation_enter_right,
                R.anim.translation_exit_left
            )
        }
        stationAdapter?.setFavouriteClickListener { station ->
            weatherViewModel.selectStation(station.stationId)
        }

        compactAdapter = CurrentWeatherAdapter(DateUtils.isDaylightNow())
        // This adapter's callbacks take Any?, so the item is cast to CurrentWeatherItem; any other
        // type throws ClassCastException.
        compactAdapter?.setItemClickListener { station: Any? ->
            station as CurrentWeatherItem
            val intent = Intent(context, WeatherHistoryActivity::class.java)
            intent.putExtra("stationId", station.stationId)
            startActivity(intent)
            requireActivity().overridePendingTransition(
                R.anim.translation_enter_right,
                R.anim.translation_exit_left
            )
        }
        compactAdapter?.setFavouriteClickListener { stationModel: Any? ->
            stationModel as CurrentWeatherItem
            weatherViewModel.selectStation(stationModel.stationId)
        }

        mapAdapter = CurrentWeatherMapAdapter()
        // The map screen opens only after data has loaded; otherwise a Snackbar is shown and
        // return@onMapClick leaves the lambda.
        mapAdapter?.onMapClick = onMapClick@{
            if (!isDataLoaded) {
                showDownloadFirstMessage()
                return@onMapClick
            }
            val intent = Intent(activity, CurrentWeatherMapActivity::class.java)
            startActivity(intent)
        }

        // Wide screens wrap the compact and station adapters in section adapters with a value of
        // 2, while narrow screens chain all three directly. The order is the same in both: compact
        // list, map entry, station cards, in one vertical list.
        recyclerView!!.adapter = if (isWideScreen) {
            val horizontallyBounded2ColumnAdapter = ConcatSectionGridAdapter(requireContext(), compactAdapter!!, 2)
            ConcatAdapter(horizontallyBounded2ColumnAdapter, mapAdapter, ConcatSectionAdapter(requireContext(), stationAdapter!!, 2))
        } else {
            ConcatAdapter(compactAdapter, mapAdapter, stationAdapter)
        }
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        val itemAnimator = DefaultItemAnimator()
        // Items added by adapter updates animate in over 500 ms.
        itemAnimator.addDuration = 500
        recyclerView!!.itemAnimator = itemAnimator
    }

    /**
     * A successful snapshot hides the status layout and shows the list; showErrorState does the
     * reverse.
     */
    private fun showWeatherData(dataWrapper: WeatherSnapshot) {
        statusLayout!!.visibility = View.GONE
        recyclerView!!.visibility = View.VISIBLE
        applyStations(
            dataWrapper.items,
            dataWrapper.formatTimestamp(requireActivity())
        )
    }

    private fun applyStations(
        stations: List<CurrentWeatherItem>?,
        lastUpdatedText: String?
    ) {
        // Null stations leave the title and adapters untouched. The map adapter gets its own
        // mutable copy, while the other two receive the list itself.
        if (stations != null) {
            requireActivity().title =
                getString(R.string.current_weather_title, lastUpdatedText)
            mapAdapter?.setItems(stations.toMutableList())
            stationAdapter?.setItems(stations)
            compactAdapter?.updateStations(stations)
        }
    }

    /**
     * Driven by loadingState, so the spinner follows the view model rather than only the swipe
     * gesture.
     */
    private fun setRefreshingState(refreshing: Boolean) {
        swipeRefresh!!.isRefreshing = refreshing
    }

    private fun showDownloadFirstMessage() {
        showMessage(R.string.download_data_first)
    }

    private fun showLocationTooFar() {
        showMessage(R.string.location_too_far)
    }

    private fun showLocationUnavailable() {
        showMessage(R.string.my_location_unavailable)
    }

    /**
     * All short messages go through this one Snackbar on coordinatorLayout.
     */
    private fun showMessage(messageRes: Int) {
        Snackbar.make(coordinatorLayout, messageRes, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * On error the list is hidden and the timestamp is removed from the title.
     */
    private fun showErrorState() {
        statusLayout!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.GONE
        updateActivityTitle("")
    }

    private fun updateActivityTitle(timestamp: String) {
        requireActivity().title = getString(R.string.current_weather_title, timestamp)
    }

    /**
     * Alphabet and temperature report handled even when sortStations only showed the
     * download-first message, so their item is checked either way. Distance reports the result of
     * sortByDistance.
     */
    private fun onSortMenuItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        when (item.itemId) {
            R.id.sort_alpha -> {
                sortStations(SortMode.ALPHABET)
                handled = true
            }
            R.id.sort_distance -> handled = sortByDistance()
            R.id.sort_temperature -> {
                sortStations(SortMode.TEMPERATURE)
                handled = true
            }
            else -> handled = false
        }
        return handled
    }

    /**
     * Data is checked before permission and settings, so location is never requested while there
     * is nothing to sort.
     */
    private fun sortByDistance(): Boolean {
        if (!isDataLoaded) {
            showDownloadFirstMessage()
            return false
        }
        return ensureLocationAvailable()
    }

    /**
     * Granted with services on starts watching location, and granted with services off goes on to
     * the settings check; a denial shows the denied message.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            if (LocationUtils.isLocationEnabled(requireContext())) {
                observeLocationUpdates()
            } else {
                requestLocationPermission()
            }
        } else {
            AppUtils.showLocationDeniedMessage(coordinatorLayout)
        }
    }

    /**
     * Runs on the swipe gesture; the spinner state then comes from loadingState.
     */
    private fun refreshWeather() {
        weatherViewModel.refresh()
    }

    companion object {
        /**
         * Request code that onActivityResult matches to pick out the settings-resolution result.
         */
        private const val MY_LOCATION_REQUEST = 2
    }
}
