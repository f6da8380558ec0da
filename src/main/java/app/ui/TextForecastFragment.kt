/*
 * Shows text weather forecasts for six fixed localities, one tab each, in a list driven by a
 * fragment-scoped view model. Tapping a tab sends a locality key to the view model. One observer
 * moves the tab selection to match the view model's locality, and another turns forecast results
 * into the refresh spinner state and either the list contents or a status view. The share menu
 * item builds plain text from chosen days of the current locality and hands it to a system
 * chooser. Views are bound in onCreateView and the adapter is created in onViewCreated, so both
 * exist before the observers registered in onActivityCreated can run.
 */
package app.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import model.TextForecastList
import model.TextForecastRegion
import app.datetime.AppUtils
import resource.ResultStatus
import app.ui2.TextForecastAdapter

import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.TextForecastViewModel

class TextForecastFragment : Hilt_TextForecastFragment() {
    /**
     * Holds the selected locality key and the latest forecast result; both are read by the
     * observers, the share flow and the tab listener.
     */
    private val viewModel: TextForecastViewModel by viewModels()

    /**
     * Each lateinit view below is assigned in onCreateView, so touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in onViewCreated rather than onCreateView; the forecast observer calls setForecasts
     * and clearForecasts on it.
     */
    private lateinit var forecastAdapter: TextForecastAdapter
    private lateinit var swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    private lateinit var statusLayout: LinearLayout
    private lateinit var tabLayout: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The fragment's layout is inflated through a clone of the inflater so it picks up the
        // Calbevex theme, whatever theme the host activity uses.
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.AppTheme_Calbevex)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        val rootView = localInflater.inflate(R.layout.fragment_text_forecast, container, false)
        val layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.WRAP_CONTENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.START

        // The !! makes a missing id in fragment_text_forecast fail right away with a
        // NullPointerException.
        coordinatorLayout = rootView.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)!!
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
        swipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_container)!!
        statusLayout = rootView.findViewById<LinearLayout>(R.id.status_layout)!!
        tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout_forecast)!!

        requireActivity().setTitle(R.string.page_text_forecast)
        // The cast throws if the host is not an AppCompatActivity; with no support action bar the
        // styling block is skipped.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            val blueColor = ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.TabCalbevexBlue))
            actionBar.setBackgroundDrawable(blueColor)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true) // for action bar

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)

        // Tabs are added in a fixed order, and positions 0 to 5 are hard-coded in onTabSelected
        // and in the locality observer, so reordering tabs means changing all three places. The
        // first tab added to an empty TabLayout is selected automatically before the listener
        // exists, so that initial selection does not call selectLocality.
        val generalTab = tabLayout.newTab().setIcon(R.drawable.ic_slovakia).setText(R.string.text_forecast_slovakia)
        tabLayout.addTab(generalTab)

        val bratislavaTab = tabLayout.newTab().setIcon(R.drawable.ic_bratislava).setText(R.string.text_forecast_bratislava)
        tabLayout.addTab(bratislavaTab)

        val westTab = tabLayout.newTab().setIcon(R.drawable.ic_slovakia_west).setText(R.string.text_forecast_west)
        tabLayout.addTab(westTab)

        val centerTab = tabLayout.newTab().setIcon(R.drawable.ic_slovakia_center).setText(R.string.text_forecast_center)
        tabLayout.addTab(centerTab)

        val eastTab = tabLayout.newTab().setIcon(R.drawable.ic_slovakia_east).setText(R.string.text_forecast_east)
        tabLayout.addTab(eastTab)

        val tatrasTab = tabLayout.newTab().setIcon(R.drawable.ic_image_filter_hdr).setText(R.string.text_forecast_tatras)
        tabLayout.addTab(tatrasTab)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Maps the tab position to its locality key string; a position outside 0 to 5 does
            // nothing. For example, tapping the third tab (position 2) selects the west key.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val currentTab = tab.position
                when(currentTab) {
                    0 -> viewModel.selectLocality(getString(R.string.text_forecast_slovakia_key))
                    1 -> viewModel.selectLocality(getString(R.string.text_forecast_bratislava_key))
                    2 -> viewModel.selectLocality(getString(R.string.text_forecast_west_key))
                    3 -> viewModel.selectLocality(getString(R.string.text_forecast_center_key))
                    4 -> viewModel.selectLocality(getString(R.string.text_forecast_east_key))
                    5 -> viewModel.selectLocality(getString(R.string.text_forecast_tatras_key))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Tapping the current tab again does not reload anything.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Status bar colour can only be set from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(),
                R.color.TabCalbevexBlue)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        val itemAnimator = DefaultItemAnimator()
        // Slows down the animation of rows added to the list to 500 ms.
        itemAnimator.addDuration = 500
        recyclerView.itemAnimator = itemAnimator
        forecastAdapter = TextForecastAdapter(requireActivity())
        recyclerView.adapter = forecastAdapter
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.TabCalbevexBlue
            )
        )
        // The listener only asks for a refresh; the spinner is then switched on and off by the
        // LOADING, SUCCESS and ERROR cases of the forecast observer.
        swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reverse of onTabSelected: maps a locality key back to its tab index so the tabs follow
        // the view model, for example after recreation. Calling select on a tab that is already
        // selected only reaches onTabReselected, which is empty. An unknown key leaves the
        // selection alone. Using viewLifecycleOwner drops this observer when the view is
        // destroyed.
        viewModel.localityLiveData.observe(viewLifecycleOwner, Observer {
            when(it) {
                getString(R.string.text_forecast_slovakia_key) -> {
                    val generalTab = tabLayout.getTabAt(0)
                    generalTab?.select()
                }
                getString(R.string.text_forecast_bratislava_key) -> {
                    val bratislavaTab = tabLayout.getTabAt(1)
                    bratislavaTab?.select()
                }
                getString(R.string.text_forecast_west_key) -> {
                    val westTab = tabLayout.getTabAt(2)
                    westTab?.select()
                }
                getString(R.string.text_forecast_center_key) -> {
                    val centerTab = tabLayout.getTabAt(3)
                    centerTab?.select()
                }
                getString(R.string.text_forecast_east_key) -> {
                    val eastTab = tabLayout.getTabAt(4)
                    eastTab?.select()
                }
                getString(R.string.text_forecast_tatras_key) -> {
                    val tatrasTab = tabLayout.getTabAt(5)
                    tatrasTab?.select()
                }
                else -> {
                    // Don't select anything
                }
            }
        })

        // The list is filled only when forecastsLiveData emits; the locality observer above never
        // touches the list. A null result or an unlisted status changes nothing.
        viewModel.forecastsLiveData.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                ResultStatus.SUCCESS -> {
                    updateRefreshing(false)

                    val locData: TextForecastList? = it.data
                    // The locality is read at the moment of emission, so the list shows the region
                    // selected at that time.
                    val locSelect: String? = viewModel.localityLiveData.value

                    // Success with no data or no selected locality falls back to the empty state
                    // with the status layout shown.
                    if (locData != null && locSelect != null)
                        showLocalityForecast(locData, locSelect)
                    else
                        resetContent()
                }
                ResultStatus.LOADING -> updateRefreshing(true)
                ResultStatus.ERROR -> {
                    updateRefreshing(false)

                    resetContent()
                }
                else -> {
                    // Don't do anything
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the share chooser.
        viewModel.refreshIfStale()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the adapter and the refresh lambda, which captures
        // the fragment, are detached from the old views here.
        recyclerView.adapter = null
        swipeRefreshLayout.setOnRefreshListener(null)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.text_forecast_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the share item; other items go to the default handling.
        return when (item.itemId) {
            R.id.share -> {
                shareClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun shareClicked() {
        // Uses whatever data the last result carried, whatever its status; with no data the user
        // is told to download first.
        val textForecastData: TextForecastList? = viewModel.forecastsLiveData.value?.data
        if (textForecastData == null) {
            Snackbar.make(coordinatorLayout, getString(R.string.download_data_first), Snackbar.LENGTH_SHORT).show()
        } else {
            // false leaves each forecast's title out of the shared text.
            selectForecast(textForecastData, false)
        }
    }

    private fun selectForecast(forecastData: TextForecastList, isDetailed: Boolean) {
        val selectedLocality = viewModel.localityLiveData.value
        // Takes the first region whose key equals the selected locality; if none matches, or no
        // locality is selected, nothing is shown.
        val currentLocality = forecastData.localities.find { value -> value.key == selectedLocality }
        if (currentLocality != null){
            showDaySelectionDialog(currentLocality, isDetailed)
        }
    }

    private fun showDaySelectionDialog(locality: TextForecastRegion, isDetailed: Boolean) {
        // Turns the region key into its display-name string resource; an unknown key gives null
        // and the share is dropped silently.
        val titleId: Int? = when(locality.key) {
            getString(R.string.text_forecast_slovakia_key) -> R.string.text_forecast_slovakia
            getString(R.string.text_forecast_bratislava_key) -> R.string.text_forecast_bratislava
            getString(R.string.text_forecast_west_key) -> R.string.text_forecast_west
            getString(R.string.text_forecast_center_key) -> R.string.text_forecast_center
            getString(R.string.text_forecast_east_key) -> R.string.text_forecast_east
            getString(R.string.text_forecast_tatras_key) -> R.string.text_forecast_tatras
            else -> null
        }

        // A locality with exactly one forecast is shared straight away as index 0, with no day
        // dialog.
        if (titleId != null) {
            // To display dialog or not?
            if (locality.forecasts.size == 1) shareForecast(locality, isDetailed, titleId, listOf(0))
            else {
                // Each day label comes from the forecast date; the !! throws if a forecast has no
                // date.
                val items: Array<CharSequence> = Array(locality.forecasts.size) {""}
                // All days start unchecked. checkDays records indices in tap order, but
                // shareForecast walks indices in ascending order, so ticking day 2 and then day 0
                // still shares day 0 before day 2.
                val checkedItems = BooleanArray(locality.forecasts.size)
                val checkDays = ArrayList<Int>()

                (0 until locality.forecasts.size).forEach {
                    items[it] = AppUtils.capitalizedDayLabel(requireActivity(), locality.forecasts[it].date!!)
                    checkedItems[it] = false
                }

                //Building dialog with list of days
                val daySelectionDialogBuilder = MaterialAlertDialogBuilder(requireContext())
                daySelectionDialogBuilder
                    .setTitle(resources.getString(R.string.shareForecast))
                    .setMultiChoiceItems(items, checkedItems) { _, which, isChecked ->

                        if (isChecked) {
                            checkDays.add(which)
                        } else if (checkDays.contains(which)) {
                            // With an Int element, Kotlin's remove removes that value, not the
                            // item at that index (index removal is removeAt).
                            checkDays.remove(which)
                        }
                    }
                    .setPositiveButton(R.string.share) { dialog, _ ->

                        if (checkDays.size == 0) {

                            // Inform user that no days were selected.
                            Snackbar.make(coordinatorLayout, resources.getString(R.string.noDaySelected),
                                Snackbar.LENGTH_SHORT).show()

                            // With nothing ticked, the dialog is closed and nothing is shared.
                            dialog.dismiss()
                        } else {
                            shareForecast(locality, isDetailed, titleId, checkDays)
                        }
                    }
                    .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }

    /**
     * The message is the preface, a space, the region name and a newline, then one block per
     * ticked day in index order, then the closing stamp.
     */
    private fun shareForecast(locality: TextForecastRegion, isDetailed: Boolean, titleId: Int, checkDays: List<Int>) {
        //Creating shared message from selected days
        val textToShare = StringBuilder()
        (0 until locality.forecasts.size).forEach { if (checkDays.contains(it))
            textToShare.append(buildShareText(locality, isDetailed, it))}

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.shareForecastPreface)+" "+
                getString(titleId)+"\n"+textToShare+resources.getString(R.string.shareStamp))
        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.shareVia)))
    }

    /**
     * Builds one day's block: day label line, the title line only when isDetailed, the forecast
     * text, the footer, then a blank line that separates it from the next day.
     */
    private fun buildShareText(locality: TextForecastRegion, isDetailed: Boolean, it: Int): StringBuilder {
        val textToShare = StringBuilder()

        val forecast = locality.forecasts[it]

        textToShare.append(AppUtils.capitalizedDayLabel(requireActivity(), forecast.date!!)).appendLine()
        if (isDetailed) textToShare.append(forecast.title).appendLine()

        // HTML text is parsed first so tags are not shared literally; appending the result to a
        // StringBuilder keeps only its characters. The !! throws if an HTML forecast has no text.
        val forecastText = if (forecast.isHtml) {
            HtmlCompat.fromHtml(forecast.text!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            forecast.text
        }

        textToShare.append(forecastText).appendLine().append(forecast.footer).appendLine().appendLine()

        return textToShare
    }

    private fun showLocalityForecast(textForecastData: TextForecastList, locality: String) {
        // The status layout is hidden before the region lookup, and the list then gets that
        // region's forecasts.
        statusLayout.visibility = View.GONE
        val currentLocality = textForecastData.localities.find { value -> value.key == locality }
        if (currentLocality != null){
            forecastAdapter.setForecasts(currentLocality.forecasts)
        }
    }

    /**
     * Used for errors and missing data: empties the list and shows the status layout in its place.
     */
    private fun resetContent() {
        forecastAdapter.clearForecasts()
        statusLayout.visibility = View.VISIBLE
    }

    private fun updateRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }
}
