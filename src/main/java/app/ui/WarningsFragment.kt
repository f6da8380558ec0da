/*
 * Shows a region's warnings in a list and keeps it in sync with a fragment-scoped
 * WarningViewModel, whose LiveData streams drive the list, the empty or error state, the loading
 * indicators and a permission banner. User actions flow back the other way: a swipe or a settings
 * result calls refresh, and a banner tap or close goes to the view model. Permission requests use
 * code 2 for requests posted to the activity-scoped RequestLocationPermissionViewModel and code 3
 * for the notification permission, and both are resolved in onRequestPermissionsResult. Sharing
 * reads the latest warnings value and lets the user pick which warnings to send as plain text.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar

import app.datetime.AppUtils
import app.datetime.LocationUtils
import app.dialog.LocationPermissionDialog
import app.ui2.WarningAdapter

import resource.ResultStatus

import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.configuration.WarnConfigurationActivity
import sk.lorlevia.shmuapp.viewmodel.RequestLocationPermissionViewModel
import sk.lorlevia.shmuapp.viewmodel.WarningViewModel

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

import warnings.RegionWarnings

class WarningsFragment : Hilt_WarningsFragment() {

    /**
     * These views are bound in onViewCreated; reading any of them before that throws because they
     * are lateinit.
     */
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: WarningAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var warningsStateLayout: LinearLayout
    private lateinit var warningsStateImage: ImageView
    private lateinit var warningsStateText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var permissionLayout: LinearLayout
    private lateinit var permissionText: TextView
    private lateinit var permissionCloseButton: ImageView

    private val warningViewModel: WarningViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so a request posted to it from anywhere in that activity is
     * handled by the observer below.
     */
    private val permissionViewModel: RequestLocationPermissionViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each id must exist in fragment_warnings, which onCreateView inflates; the !! throws at
        // once if one is missing.
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout)!!
        recyclerView = view.findViewById(R.id.recycler_view)!!
        swipeRefreshLayout = view.findViewById(R.id.swipe_container)!!
        warningsStateLayout = view.findViewById(R.id.layout_warnings_state)!!
        warningsStateImage = view.findViewById(R.id.imageViewWarningsState)!!
        warningsStateText = view.findViewById(R.id.txtWarnState)!!
        progressBar = view.findViewById(R.id.progressbar_loading)!!
        permissionLayout = view.findViewById(R.id.warnings_permission_layout)!!
        permissionText = view.findViewById(R.id.warnings_permission_text)!!
        permissionCloseButton = view.findViewById(R.id.warnings_permission_close)!!

        requireActivity().setTitle(R.string.page_warnings)

        (activity as AppCompatActivity).supportActionBar?.apply {
            setBackgroundDrawable(
                    ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.WarnOrange)))
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
        }

        // Enable the options menu
        setHasOptionsMenu(true)

        // Set the color of the statusbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.WarnOrange)

        // Setup SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.OrangeRed))
        // The state layout is hidden first so an old error or empty message does not stay on
        // screen during the reload; the next result shows it again if needed.
        swipeRefreshLayout.setOnRefreshListener { // Hide error layout when the user retry to load data
            warningsStateLayout.visibility = View.INVISIBLE
            refreshWarnings()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator().apply {
            setAddDuration(500L)
        }

        adapter = WarningAdapter()
        recyclerView.adapter = adapter

        permissionText.setOnClickListener { warningViewModel.updatePermissionState() }

        permissionCloseButton.setOnClickListener { warningViewModel.dismissWarning() }

        // A LOADING or any other status is ignored, so the last list stays visible until SUCCESS
        // or ERROR arrives; on SUCCESS the data is cast without a null check.
        warningViewModel.warnings.observe(viewLifecycleOwner) { resource ->
            if (resource != null) {
                when (resource.status) {
                    ResultStatus.SUCCESS -> showWarnings(resource.data as RegionWarnings)
                    ResultStatus.ERROR -> showDownloadError()
                    else -> return@observe
                }
            }
        }

        // This flag drives both the swipe spinner and the progress bar through setLoading.
        warningViewModel.repositoryLiveData.observe(viewLifecycleOwner) { isRefreshing: Boolean? ->
            if (isRefreshing != null) {
                setLoading(isRefreshing)
            }
        }

        // A non-null string resource shows the banner with that text, and null hides the banner
        // entirely.
        warningViewModel.titleResLive.observe(viewLifecycleOwner) { res: Int? ->
            if (res != null) {
                permissionLayout.visibility = View.VISIBLE
                permissionText.setText(res)
            } else {
                permissionLayout.visibility = View.GONE
            }
        }

        // The notification permission is requested here with code 3, and only while it is still
        // denied. Any other permission name opens LocationPermissionDialog as a child fragment;
        // commitNow adds it synchronously.
        warningViewModel.permissionMessage.observe(viewLifecycleOwner) { permission: String? ->
            if (permission != null) {
                if (permission == Manifest.permission.POST_NOTIFICATIONS) {
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 3)
                    }
                } else {
                    val dialog = LocationPermissionDialog.newInstance(R.style.AppTheme_Dialog_Warnings, permission)
                    childFragmentManager.beginTransaction()
                            .add(dialog, "request_permission")
                            .commitNow()
                }
            }
        }

        // Uses request code 2, which onRequestPermissionsResult handles; a null emission throws at
        // the !!.
        permissionViewModel.permissionRequest.observe(viewLifecycleOwner) { permission: String? ->
            requestPermissions(arrayOf(permission!!), 2)
        }
    }

    /**
     * The adapter is cleared so that rows from an earlier successful load are not shown together
     * with the error.
     */
    private fun showDownloadError() {
        warningsStateImage.setImageResource(R.drawable.ic_cloud_sad)
        warningsStateText.setText(R.string.warnings_download_unsuccessful)
        warningsStateLayout.visibility = View.VISIBLE
        adapter.clearWarnings()
    }

    /**
     * A result with a warningCount of 0 shows the no-warnings message formatted with the region
     * name instead of an empty list. A positive count hands the adapter a mutable copy of the
     * warnings.
     */
    private fun showWarnings(warnings: RegionWarnings) {
        if (warnings.warningCount > 0) {
            warningsStateLayout.visibility = View.INVISIBLE
            adapter.setWarnings(warnings.warnings.toMutableList())
        } else {
            warningsStateImage.setImageResource(R.drawable.ic_cloud_happy)
            warningsStateText.text = getString(R.string.no_warnings_for_region, warnings.region.name)
            warningsStateLayout.visibility = View.VISIBLE
            adapter.clearWarnings()
        }
    }

    /**
     * This is the single refresh path used by both the swipe gesture and a successful return from
     * the settings screen.
     */
    private fun refreshWarnings() {
        warningViewModel.refresh()
    }

    private fun setLoading(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
        progressBar.visibility = if (isRefreshing) View.VISIBLE else View.GONE
    }

    /**
     * Request code 1 matches the settings launch in onOptionsItemSelected. The list is reloaded
     * only on RESULT_OK, so cancelling the settings screen leaves it unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                refreshWarnings()
            }
        }
    }

    /**
     * The inflater is cloned with the warnings theme, so only this fragment's views get that theme
     * and the activity's theme is left as it is.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme_Warnings))
        return layoutInflater.inflate(R.layout.fragment_warnings, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.warn_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter here releases the RecyclerView's reference to it when the view is
        // torn down.
        recyclerView.adapter = null // unbind adapter
        swipeRefreshLayout.setOnRefreshListener(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> {
                // If nothing has been emitted yet, the tap is consumed silently. A value whose
                // data is null, such as one with an error status, goes to showShareDialog as null.
                val currentData = warningViewModel.warnings.value
                if (currentData != null) {
                    val warnings: RegionWarnings? = currentData.data as RegionWarnings?
                    showShareDialog(warnings)
                }
                return true
            }
            R.id.launchBrowser -> {
                try {
                    val webpage = Uri.parse(getString(R.string.warn_page_url))
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Snackbar.make(coordinatorLayout, R.string.browser_unavailable, Snackbar.LENGTH_SHORT).show()
                }
                return true
            }
            R.id.settings -> {
                startActivityForResult(Intent(activity, WarnConfigurationActivity::class.java), 1)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the warnings at selectedIds are included in the text, and the chooser lets the user
     * pick the receiving app.
     */
    private fun shareWarnings(warnings: RegionWarnings, selectedIds: List<Int>) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        val shareText = warnings.buildShareText(requireContext(), selectedIds)
        share.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(share, resources.getString(R.string.shareVia)))
    }

    /**
     * The four branches are no data, no warnings, exactly one warning, and several warnings. A
     * single warning is shared at once as index 0 without a dialog, and only the last case asks
     * the user to choose.
     */
    private fun showShareDialog(warnings: RegionWarnings?) {
        if (warnings == null) {
            Snackbar.make(coordinatorLayout, getString(R.string.download_data_first), Snackbar.LENGTH_SHORT).show()
        } else if (warnings.warnings.isEmpty()) {
            Snackbar.make(coordinatorLayout, getString(R.string.no_warnings_for_region, warnings.region.name), Snackbar.LENGTH_SHORT).show()
        } else if (warnings.warnings.size == 1) {
            val selectedIds = listOf(0)
            shareWarnings(warnings, selectedIds)
        } else {
            // Every item starts unchecked, and the titles fill the array by index.
            val listItems = arrayOfNulls<String>(warnings.warningCount)
            val checkedItems = BooleanArray(warnings.warningCount)
            val toBeSentId = ArrayList<Int>()
            for ((i, value) in warnings.warningTitles.withIndex()) {
                listItems[i] = value
                checkedItems[i] = false
            }
            val builder = AlertDialogBuilder(requireContext())
            builder.setTitle(resources.getString(R.string.share_warnings))
            // toBeSentId keeps indices in the order they were checked. Integer.valueOf forces
            // remove(Object) rather than remove(index). For example, checking 2, then 0, then
            // unchecking 2 leaves [0].
            builder.setMultiChoiceItems(listItems, checkedItems) { _: DialogInterface?, which: Int, isChecked: Boolean ->
                if (isChecked) {
                    toBeSentId.add(which)
                } else if (toBeSentId.contains(which)) {
                    toBeSentId.remove(Integer.valueOf(which))
                }
            }
                    .setPositiveButton(R.string.share) { dialog: DialogInterface, _: Int ->
                        if (toBeSentId.size == 0) {
                            Snackbar.make(coordinatorLayout, resources.getString(R.string.no_warings_selected), Snackbar.LENGTH_SHORT).show()
                            dialog.dismiss()
                        } else {
                            shareWarnings(warnings, toBeSentId)
                            dialog.dismiss()
                        }
                    }
                    .setNegativeButton(R.string.dialog_cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .show()
        }
    }

    /**
     * all on an empty grantResults array returns true, so an interrupted request with no results
     * counts as granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            val granted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (granted) {
                // Even after a grant, the list is refreshed only when LocationUtils reports
                // background location. Otherwise the view model is asked to move its permission
                // state on, which can post the next request through permissionMessage.
                val hasPermission = LocationUtils.hasBackgroundLocation(requireContext())
                if (hasPermission) {
                    warningViewModel.refresh()
                    warningViewModel.updateTitleRes()
                } else {
                    warningViewModel.updatePermissionState()
                }
            } else {
                AppUtils.showLocationDeniedMessage(coordinatorLayout)
            }
        } else if (requestCode == 3) {
            val granted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (granted) {
                warningViewModel.updateTitleRes()
            } else {
                AppUtils.showLocationDeniedMessage(coordinatorLayout)
            }
        }
    }

    /**
     * The banner title is re-evaluated each time the fragment resumes, so it reflects permission
     * changes made while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        warningViewModel.refreshTitle()
    }

    companion object
}
