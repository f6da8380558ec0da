/*
 * Shows the calbevex forecast pages for one locality in a pager and keeps the action bar, options
 * menu, info bubble and snackbars in step with AladinViewModel. Observers attached in
 * onActivityCreated turn view model LiveData into UI changes, while menu items, the action bar
 * location field, the autocomplete search and the info bubble's OK button call back into the view
 * model. Location access runs as a chain: checkLocationPermission either shows a consent dialog or
 * checks device location settings, consentSignal starts the permission request, and a granted
 * permission with location enabled ends in fetchClosestLocation(true). Results from the map
 * screen, the location settings resolution and the settings screen return through onActivityResult
 * under request codes 0, 2 and 3. onViewCreated must assign coordinatorLayout and viewPager before
 * any snackbar or pager call runs.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.viewpager.widget.ViewPager
import sk.lorlevia.shmuapp.db.entity.CalbevexData
import app.datetime.AppUtils
import app.datetime.ImageCache
import app.datetime.LocationUtils
import app.dialog.LocationRequestConsentChildDialog
import app.dialog.CalbevexHintDialogFragment
import app.calbevex.AxisPosition
import app.location.LocationSettingsChecker
import app.location.LocationRequestConfig
import app.location.LocationRequestParams
import logging.AppLog
import app.calbevex.CalbevexPagerAdapter
import calbevex.CalbevexType
import app.ui2.FavouriteStationAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality
import sk.lorlevia.shmuapp.configuration.AladinConfigurationActivity
import sk.lorlevia.shmuapp.customAutocomplete.CustomAutoCompleteView
import sk.lorlevia.shmuapp.ui.activities.AladinMapActivity
import sk.lorlevia.shmuapp.ui.view.FixedViewPager
import sk.lorlevia.shmuapp.viewmodel.AladinSharedViewModel
import sk.lorlevia.shmuapp.viewmodel.AladinViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import sk.lorlevia.shmuapp.viewmodel.MainViewModel

/**
 * Hosts the calbevex pager for one locality and drives location search, favourites, sharing and
 * location permission flows from the view models.
 */
class AladinFragment : Hilt_AladinFragment() {
    /**
     * Fragment-scoped, so each instance of this fragment gets its own view model; mainViewModel
     * and aladinSharedViewModel below are activity-scoped and shared with other fragments of the
     * same activity.
     */
    private val aladinViewModel: AladinViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val aladinSharedViewModel: AladinSharedViewModel by activityViewModels()
    private val locationConsentViewModel: LocationRequestConsentViewModel by viewModels()
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private var viewPager: FixedViewPager? = null
    /**
     * Lives in the action bar custom view inflated in setupActionBar, not in the fragment layout;
     * tapping it opens the location search action mode.
     */
    private var locationView: TextView? = null
    /**
     * Made visible while refreshingFlagAlias is true and faded out by hideInfoBubble when it turns
     * false.
     */
    private var infoBubble: LinearLayout? = null
    private var okButton: Button? = null
    /**
     * Created in onActivityCreated and filled from aladinViewModel.messages; setupAutoComplete and
     * onAutoCompleteItemClick dereference it with !!, so the search must not start before
     * onActivityCreated.
     */
    private var adapter: FavouriteStationAdapter? = null
    /**
     * Holds at most one indefinite error snackbar; its dismiss callback resets this to null so the
     * next error builds a fresh one.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set only once the options menu is inflated; until then updateFavouriteIcon just logs a
     * warning.
     */
    private var favouriteItem: MenuItem? = null
    /**
     * Cleared in cleanupViews when the view is destroyed and rebuilt in setupActionBar if null, so
     * a recreated view gets a working OK button.
     */
    private var okClickListener: View.OnClickListener? = View.OnClickListener { view -> onOkClicked(view) }

    /**
     * Locality id returned by the map screen; onActivityResult runs before onResume, which applies
     * it once and then resets it to null.
     */
    private var locationId: Int? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches the created state; the result goes to
     * onLocationPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onLocationPermissionResult(granted)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Pushes the swiped page index into the view model; the nearestLocality observer moves the
        // pager the other way, from view model to page.
        override fun onPageSelected(position: Int) {
            aladinViewModel.setLocalityIndex(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * coordinatorLayout and viewPager must be assigned first because setupActionBar uses viewPager
     * with !! and every snackbar helper uses coordinatorLayout with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout)
        viewPager = view.findViewById(R.id.viewPager)

        setupActionBar(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cleanupViews()
    }

    /**
     * Detaches the listeners attached in setupActionBar; locationView and okButton are
     * dereferenced with !!, so this relies on setupActionBar having run for this view.
     */
    private fun cleanupViews() {
        AppUtils.clearInputMethodViewsIfNeeded(requireActivity())
        locationView!!.setOnClickListener(null)
        okButton!!.setOnClickListener(null)
        okClickListener = null
        viewPager?.removeOnPageChangeListener(pageChangeListener)
    }

    private fun hideInfoBubble() {
        // Fades from full to zero opacity over 500 ms; the end listener sets GONE because an
        // AlphaAnimation without fillAfter returns the view to its old look once it ends.
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 500
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                infoBubble?.visibility = View.GONE
            }
        })
        infoBubble?.startAnimation(animation)
    }

    /**
     * Handler for the info bubble's OK button: it tells the view model loading is done and then
     * starts the location permission chain.
     */
    private fun onOkClicked(view: View) {
        aladinViewModel.finishLoading()
        checkLocationPermission()
    }

    private fun observeLocationUpdates() {
        // The observer ignores every value; attaching it only makes closestLocation active for the
        // view lifecycle, so whatever feeds it starts running.
        aladinViewModel.closestLocation.observe(viewLifecycleOwner) { }
    }

    private fun disableLocation() {
        aladinViewModel.fetchClosestLocation(false)
    }

    /**
     * Three outcomes: granted with location on fetches the closest location, granted with location
     * off asks for the location settings, and denied shows the denial message in the coordinator
     * layout.
     */
    private fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            if (LocationUtils.isLocationEnabled(requireContext())) {
                aladinViewModel.fetchClosestLocation(true)
                observeLocationUpdates()
            } else {
                requestLocationSettings()
            }
        } else AppUtils.showLocationDeniedMessage(coordinatorLayout!!)
    }

    private fun setupAutoComplete(
        autoComplete: CustomAutoCompleteView,
        actionMode: ActionMode
    ) {
        autoComplete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit passes the full current text to the view model as the filter; the adapter
            // items are replaced whenever messages emits.
            override fun afterTextChanged(s: Editable?) {
                aladinViewModel.setFilterString(s.toString())
            }
        })
        autoComplete.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, pos: Int, id: Long ->
            onAutoCompleteItemClick(
                autoComplete,
                actionMode,
                pos
            )
        }
        autoComplete.setAdapter(adapter)
    }

    /**
     * Handles a pick from the autocomplete list: switches the view model to the chosen locality,
     * then hides the field and closes the action mode.
     */
    private fun onAutoCompleteItemClick(
        autoComplete: CustomAutoCompleteView,
        actionMode: ActionMode,
        pos: Int
    ) {
        val `object` = adapter!!.getItem(pos)
        // When the adapter returns null for pos the locality is left unchanged, but the field is
        // still hidden and the action mode still finished.
        if (`object` != null) {
            val currentLocation = (`object` as CalbevexLocality).locId
            aladinViewModel.updateLocality(currentLocation)
        }
        autoComplete.visibility = View.GONE
        actionMode.finish()
    }

    private fun setupActionBar(view: View) {
        val mInflater = LayoutInflater.from(requireContext())
        val mCustomView = mInflater.inflate(R.layout.actionbar_aladin, null)
        val activity = (activity as AppCompatActivity)
        val actionbar = activity.supportActionBar
        if (actionbar != null) {
            // Colours the action bar and, from Lollipop on where Window.statusBarColor exists, the
            // status bar with the same calbevex blue.
            val color = ContextCompat.getColor(requireActivity(), R.color.TabCalbevexBlue)
            actionbar.setBackgroundDrawable(ColorDrawable(color))
            actionbar.displayOptions =
                ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_CUSTOM
            actionbar.customView = mCustomView
        }
        this.setHasOptionsMenu(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(view.context, R.color.TabCalbevexBlue)
        }
        val pagerAdapter = CalbevexPagerAdapter(childFragmentManager, view.context)
        // Keeps one page on each side of the current one alive, so a swipe to a neighbour does not
        // rebuild it.
        viewPager!!.offscreenPageLimit = 1
        viewPager!!.pageMargin = resources.getDimensionPixelSize(R.dimen.aladin_page_margin)
        viewPager!!.adapter = pagerAdapter
        viewPager!!.addOnPageChangeListener(pageChangeListener)
        locationView = mCustomView.findViewById(R.id.aladinLocation)
        locationView!!.setOnClickListener { view1: View -> onLocationClick(view1) }
        infoBubble = view.findViewById(R.id.info_bubble)
        val infoText: TextView = view.findViewById<View>(R.id.info_text) as TextView
        infoText.setText(R.string.info_text_utc_time)
        okButton = view.findViewById(R.id.info_ok)
        // The listener is null after cleanupViews ran for an earlier view, so it is recreated here
        // before being attached.
        if (okClickListener == null) okClickListener = View.OnClickListener { v -> onOkClicked(v) }
        okButton!!.setOnClickListener(okClickListener)
    }

    private fun onLocationClick(view: View) {
        startLocationSearch()
    }
    /**
     * Builds one content URI per item that has an imageUri and skips the rest, so two items of
     * which one lacks an image give a list of one URI.
     */
    private fun shareMeteograms(shareItems: List<CalbevexData>) {
        val uris = ArrayList<Uri>()
        shareItems.forEach { p ->
            if (p.imageUri != null) {
                val uri = FileProvider.getUriForFile(requireActivity(), getString(R.string.file_provider_authority), ImageCache.INSTANCE.getFile(p.imageUri!!))
                uris.add(uri)
            }
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        // The chooser's eventual target is not known in advance, so read access to each URI is
        // granted to every activity that can handle the send intent; two URIs and three matching
        // apps make six grants.
        val resInfoList = requireActivity().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            for (uri in uris) {
                requireActivity().grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        startActivity(Intent.createChooser(intent, resources.getString(R.string.shareVia)))
    }

    private fun applyCalbevexSelection(
        calbevexTypes: Array<String>,
        mSelectedItems: ArrayList<Int>
    ) {
        // An empty selection shows a snackbar and reopens the dialog, which starts again with
        // nothing checked because showShareDialog builds fresh state.
        if (mSelectedItems.size == 0) {
            showSnackbarResource(R.string.no_calbevex_selected)
            showShareDialog()
        } else {
            // Dialog index j maps to CalbevexType.entries[j]; this holds only while
            // showShareDialog lists titles in the same entries order. Selected ids follow that
            // order, not click order.
            val all = CalbevexType.entries.toTypedArray()
            // supportedItems[i] holds the database id of entry i; with three entries and selection
            // [2, 0], selectedTypes becomes the ids of entries 0 and 2.
            val supportedItems = arrayOfNulls<String>(all.size)
            for (i in all.indices) supportedItems[i] = all[i].dbId
            val selectedTypes = mutableListOf<String>()
            for (j in calbevexTypes.indices) {
                if (mSelectedItems.contains(j)) selectedTypes.add(supportedItems[j]!!)
            }
            aladinViewModel.setShareAladinTypes(selectedTypes)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = FavouriteStationAdapter(requireActivity(), R.layout.list_item_favourite, R.id.listItemFavouriteText)
        // Sets the view model's forecastPending flag from whether the app is in dark mode.
        aladinViewModel.forecastPending = AppUtils.isDarkMode(requireContext())

        // The messages observer replaces the adapter items and requires a non-null list.
        aladinViewModel.messages.observe(viewLifecycleOwner) { messages -> adapter!!.setItems(messages!!)}
        // A new lastLocation updates the action bar title and the favourite star; null values are
        // ignored.
        aladinViewModel.lastLocation.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                locationView!!.text = data.name
                updateFavouriteIcon(data.isFavourite)
            }
        }
        // Moves the pager to the index the view model picks; the resulting page change feeds
        // setLocalityIndex back into the view model.
        aladinViewModel.nearestLocality.observe(viewLifecycleOwner) { current -> viewPager!!.setCurrentItem(current) }
        aladinViewModel.favouriteLocation.observe(viewLifecycleOwner) { location -> if (location != null) {
            updateFavouriteIcon(location.isFavourite)
            showFavouriteToast(location.name.orEmpty(), location.isFavourite)
        }}
        aladinViewModel.toastMessages.observeInt(viewLifecycleOwner) { msgRes -> showSnackbarResource(msgRes) }
        // Each loadingState value shows or hides the single retry snackbar; the value must be
        // non-null.
        aladinViewModel.loadingState.observe(viewLifecycleOwner) { isError -> updateErrorSnackbar(isError!!) }
        aladinViewModel.selectedAladinItems.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                // An empty list means nothing has been downloaded yet, so a snackbar is shown
                // instead of the share chooser.
                if (data.isNotEmpty()) shareMeteograms(data) else showSnackbarResource(R.string.download_data_first)
            }
        }
        // In the true branch the inner check always yields VISIBLE; on false the bubble is faded
        // only if it is showing, so a hidden bubble is not animated.
        aladinViewModel.refreshingFlagAlias.observe(viewLifecycleOwner) { isUpdating -> if (isUpdating!!) {
            infoBubble!!.visibility = if (isUpdating) View.VISIBLE else View.GONE
        } else {
            if (infoBubble!!.visibility == View.VISIBLE) hideInfoBubble()
        }}
        // Each trigger shows the hint dialog as a child fragment and then enables location updates
        // in the view model.
        aladinViewModel.updateTriggerAlias.observe(viewLifecycleOwner) {
            val dialog = CalbevexHintDialogFragment.companion.newInstance(R.style.AppTheme_Dialog)
            dialog.show(childFragmentManager, "calbevex-hint-dialog")
            aladinViewModel.enableLocationUpdates()
        }
        // LEFT and RIGHT from the shared view model move one page with smooth scrolling, and
        // ViewPager clamps an index past either end; any other value is ignored.
        aladinSharedViewModel.scrollDirection.observe(viewLifecycleOwner) { value ->
            if (value != null) {
                when (value) {
                    AxisPosition.LEFT -> {
                        viewPager!!.setCurrentItem(viewPager!!.currentItem - 1, true)
                    }
                    AxisPosition.RIGHT -> {
                        viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
                    }
                    else -> {
                    }
                }
            }
        }
        // The permission request itself starts only here, when the consent view model signals, and
        // the result arrives through permissionLauncher.
        locationConsentViewModel.consentSignal.observe(viewLifecycleOwner) {
            AppUtils.requestLocationPermissionWithRationale(this, coordinatorLayout!!, permissionLauncher)
        }
        // request updates if we have permission
        if (LocationUtils.hasFineLocation(requireContext())) observeLocationUpdates()

    }

    /**
     * Request codes: 0 comes from openMapSelect, 2 from the location settings resolution in
     * requestLocationSettings, and SETTINGS_REQUEST_CODE from the settings menu item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // user changed current location
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only stores the id here; onResume applies it to the view model and clears it.
                if (data.hasExtra("aladinlocality")) locationId = data.getIntExtra("aladinlocality", -1)
                else AppLog.info("Received invalid locationId")
            }
        } else if (requestCode == 2) {
            // RESULT_OK means the user accepted the location settings change, so the closest
            // location is fetched just as in requestLocationSettings.
            if (resultCode == Activity.RESULT_OK) {
                // location should be enabled, let's fetch the closest location and update if necessary
                aladinViewModel.fetchClosestLocation(true)
                observeLocationUpdates()
            } else showSnackbarResource(R.string.my_location_unavailable)
        } else if (requestCode == SETTINGS_REQUEST_CODE) {
            // An OK from the settings screen restarts the host activity with its own intent; a
            // result code of 3 opens the about screen instead, and any other result does nothing.
            if (resultCode == Activity.RESULT_OK) {
                val activity = activity
                if (activity != null) {
                    activity.finish()
                    activity.startActivity(activity.intent)
                }
            } else if (resultCode == 3) {
                mainViewModel.showAboutApp()
            }
        }
    }

    /**
     * lastLocation may have emitted before the menu existed, when updateFavouriteIcon could only
     * log, so the star is synced here from its current value.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.aladin_menu, menu)
        favouriteItem = menu.findItem(R.id.favourite)
        if (aladinViewModel.lastLocation.value != null) updateFavouriteIcon(
            aladinViewModel.lastLocation.value!!.isFavourite
        )
    }

    /**
     * Reports the add or remove of a favourite with the locality name, shown as a snackbar despite
     * the method's name.
     */
    private fun showFavouriteToast(locationName: String, isFavourite: Boolean) {
        val msg: String
        msg = if (isFavourite) {
            getString(R.string.favourite_calbevex_location_added, locationName)
        } else {
            getString(R.string.favourite_calbevex_location_removed, locationName)
        }
        showSnackbarText(msg)
    }

    /**
     * Without fine location permission this only shows the consent dialog; with permission it
     * fetches the closest location if location is on, otherwise it asks for the location settings.
     */
    private fun checkLocationPermission() {
        val hasPermission = LocationUtils.hasFineLocation(requireContext())
        if (!hasPermission) {
                LocationRequestConsentChildDialog.newInstance(R.style.AppTheme_Dialog).show(childFragmentManager, "location-consent")
        } else {
            // user already granted location permission, check the remaining requirements
            val enabled = LocationUtils.isLocationEnabled(requireContext())
            if (enabled) {
                // if conditions are satisfied, always fetch the closest location
                aladinViewModel.fetchClosestLocation(true)
            } else {
                // otherwise ask the user to enable GPS
                requestLocationSettings()
            }
        }
    }

    /**
     * The three numbers are passed straight into the request parameters; the checker callback
     * reports whether settings already satisfy the request and, if not, a resolution intent
     * sender.
     */
    private fun requestLocationSettings() {
        val params = LocationRequestParams(102, 10000, 5000)
        val request = LocationRequestConfig(params)
        val client = LocationSettingsChecker.client(requireContext())
        client.checkSettings(request) { isSuccessful, intentSender ->
            if (!isSuccessful) {
                if (intentSender != null) {
                    // Launches the system resolution dialog under request code 2, whose answer
                    // onActivityResult handles.
                    startIntentSenderForResult(intentSender, 2, null, 0, 0, 0, null)
                } else {
                    // No resolution is available, so the user is told their location is
                    // unavailable.
                    showSnackbarResource(R.string.my_location_unavailable)
                }
            } else {
                aladinViewModel.fetchClosestLocation(true)
                observeLocationUpdates()
            }
        }
    }

    /**
     * Opens an action mode whose custom view is the locality search field; the field is created in
     * onCreateActionMode and focused in onPrepareActionMode.
     */
    private fun startLocationSearch() {
        val actionModeCallBack: ActionMode.Callback = object : ActionMode.Callback {
            var autoComplete: CustomAutoCompleteView? = null
            override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                // need to create view with different context theme to make dark popups for AutocompleteTextView
                val mCustomView = LayoutInflater.from(ContextThemeWrapper(requireContext(), R.style.AppTheme_Dark)).inflate(R.layout.actionbar_aladin_actionview, null)
                autoComplete = mCustomView.findViewById(R.id.myautocomplete)
                setupAutoComplete(autoComplete!!, actionMode)
                actionMode.customView = mCustomView
                return true
            }

            override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                if (autoComplete != null) {
                    autoComplete!!.requestFocus()
                    AppUtils.showKeyboard(activity, autoComplete!!)
                    // After 200 ms, and only once the fragment is at least started, the field is
                    // emptied; that edit fires afterTextChanged, which sets the view model filter
                    // to an empty string.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(200)
                        this@AladinFragment.whenStarted {
                            autoComplete!!.setText("")
                        }
                    }
                }
                return true
            }

            // Returns true so every action item click counts as handled.
            override fun onActionItemClicked(p0: ActionMode, p1: MenuItem): Boolean {
                return true
            }

            override fun onDestroyActionMode(actionMode: ActionMode?) {}
        }
        val activity = activity
        activity?.startActionMode(actionModeCallBack)
    }

    /**
     * The inflater is cloned with the calbevex theme so the whole layout uses it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.cloneInContext(ContextThemeWrapper(context, R.style.AppTheme_Calbevex)).inflate(R.layout.fragment_tabbed, container, false)
    }

    private fun showSnackbarResource(res: Int) {
        // Needs coordinatorLayout from onViewCreated; it anchors every snackbar this fragment
        // shows.
        Snackbar.make(coordinatorLayout!!, res, Snackbar.LENGTH_LONG).show()
    }

    private fun showSnackbarText(text: String) {
        Snackbar.make(coordinatorLayout!!, text, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Lists titles in CalbevexType.entries order, which applyCalbevexSelection relies on to map
     * dialog indices back to types.
     */
    private fun showShareDialog() {
        val supportedModels = CalbevexType.entries.toTypedArray()
        val calbevexTypes = arrayOfNulls<String>(supportedModels.size)
        // Every slot is filled with an empty string and then overwritten with the entry's title,
        // so requireNoNulls below finds no nulls.
        for (i in calbevexTypes.indices) calbevexTypes[i] = ""
        for (i in supportedModels.indices) {
            val res = supportedModels[i]
            calbevexTypes[i] = getString(res.titleRes)
        }
        val checkedItems = BooleanArray(supportedModels.size)
        // A new list per dialog, captured by the check and share lambdas, so selections never
        // carry over between dialogs.
        val mSelectedItems = ArrayList<Int>()
        for (i in checkedItems.indices) checkedItems[i] = false
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        mBuilder.setTitle(resources.getString(R.string.share_calbevex))
        mBuilder.setMultiChoiceItems(
            calbevexTypes.requireNoNulls(),
            checkedItems
        ) { dialog: DialogInterface?, which: Int, isChecked: Boolean ->
            onCalbevexChecked(mSelectedItems, dialog, which, isChecked)
        }
            .setPositiveButton(R.string.share) { dialog: DialogInterface, id: Int ->
                onShareConfirmed(calbevexTypes.requireNoNulls(), mSelectedItems, dialog, id)
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog: DialogInterface, id: Int ->
                onShareCancelled(dialog, id)
            }
            .show()
    }

    /**
     * Keeps mSelectedItems in step with the checkboxes: a check appends the index and an uncheck
     * removes it.
     */
    private fun onCalbevexChecked(
        mSelectedItems: ArrayList<Int>,
        dialog: DialogInterface?,
        which: Int,
        isChecked: Boolean
    ) {
        if (isChecked) {
            mSelectedItems.add(which)
        } else if (mSelectedItems.contains(which)) {
            // Boxing the index removes the stored value, not the element at position which; with
            // list [3] and which = 3 the value 3 is removed.
            mSelectedItems.remove(Integer.valueOf(which))
        }
    }

    /**
     * Applies the selection first and then dismisses the dialog; applyCalbevexSelection may
     * already have opened a new dialog when nothing was chosen.
     */
    private fun onShareConfirmed(
        calbevexTypes: Array<String>,
        mSelectedItems: ArrayList<Int>,
        dialog: DialogInterface,
        id: Int
    ) {
        applyCalbevexSelection(calbevexTypes, mSelectedItems)
        dialog.dismiss()
    }

    private fun onShareCancelled(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /**
     * isFavourite is dereferenced with !!, so callers must pass a non-null value once the menu
     * exists; before the menu exists only a warning is logged.
     */
    private fun updateFavouriteIcon(isFavourite: Boolean?) {
        if (favouriteItem != null) {
            if (isFavourite!!) {
                favouriteItem!!.setIcon(R.drawable.ic_star_24dp)
                favouriteItem!!.setTitle(R.string.favourite_calbevex_location_remove)
            } else {
                favouriteItem!!.setIcon(R.drawable.ic_star_outline_24dp)
                favouriteItem!!.setTitle(R.string.favourite_calbevex_location_add)
            }
        } else AppLog.warning("Favourite icon not updated")
    }

    private fun updateErrorSnackbar(isError: Boolean) {
        if (isError) {
            // Reuses the existing snackbar while one is around; its retry action reloads from the
            // last location.
            if (snackbar == null) {
                snackbar = Snackbar.make(coordinatorLayout!!, R.string.text_update_failed, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.no_internet_connection_retry) { view: View -> onRetryClicked(view) }
                    .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar?>() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            super.onDismissed(transientBottomBar, event)
                            snackbar = null
                        }
                    })
            }
            snackbar!!.show()
        } else {
            // When the error clears, the snackbar is dismissed only if it is showing or queued,
            // and its dismiss callback then clears the field.
            if (snackbar != null) if (snackbar?.isShownOrQueued!!) snackbar?.dismiss()
        }
    }
    private fun onRetryClicked(view: View) {
        aladinViewModel.updateFromLastLocation()
    }

    /**
     * Each handled item returns true; unknown ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.share -> {
            showShareDialog()
            true
        }
        R.id.update -> {
            aladinViewModel.updateFromLastLocation()
            true
        }
        R.id.settings -> {
            val settingsIntent = Intent(activity, AladinConfigurationActivity::class.java)
            // Result comes back to onActivityResult under SETTINGS_REQUEST_CODE.
            startActivityForResult(settingsIntent, SETTINGS_REQUEST_CODE)
            true
        }
        R.id.my_location -> {
            checkLocationPermission()
            true
        }
        R.id.favourite -> {
            aladinViewModel.toggleLocationFavourite2()
            true
        }
        R.id.map_select -> {
            openMapSelect()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun openMapSelect() {
        val intent = Intent(context, AladinMapActivity::class.java)
        // Request code 0 marks the map result, which may carry an aladinlocality extra.
        startActivityForResult(intent, 0)
    }

    /**
     * A locality picked on the map wins; otherwise refresh gets true only when fine location is
     * granted and location is enabled, and false in every other case.
     */
    override fun onResume() {
        super.onResume()
        val hasPermission = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val locationEnabled = LocationUtils.isLocationEnabled(requireContext())
        if (locationId != null) aladinViewModel.updateLocality(locationId!!)
        else if (hasPermission && locationEnabled) aladinViewModel.refresh(true)
        else aladinViewModel.refresh(false)
        // Cleared so a map pick is applied on one resume only.
        locationId = null
    }

    /**
     * Assigned in onViewCreated; declared here but read by every snackbar helper and the
     * permission flow.
     */
    private var coordinatorLayout: CoordinatorLayout? = null
    companion object {
        /**
         * 3 is both this request code and, inside that same branch, a result code that opens the
         * about screen.
         */
        private const val SETTINGS_REQUEST_CODE = 3
    }
}
