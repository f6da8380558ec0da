/*
 * Shows a website in a WebView that is built in code for each fragment view and destroyed with it,
 * alongside a hideable bottom sheet of bookmarks and an options menu. WebView callbacks report
 * progress, page starts, errors and history changes to WebsiteViewModel. The LiveData observers
 * registered in onActivityCreated feed those values back into the progress bar, the bookmark list
 * and the switch between the WebView and a status layout. Links whose URL lacks the substring
 * checked in shouldOverrideUrlLoading, and the launch-browser menu item, go to an external app.
 * onViewCreated must assign every lateinit view before any observer or listener uses it.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

import app.dialog.BookmarkDialogFragment
import app.datetime.AppUtils
import app.forecast.NewsItem
import app.ui2.BookmarkAdapter

import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import sk.lorlevia.shmuapp.viewmodel.WebsiteViewModel

class WebsiteFragment: Hilt_WebsiteFragment() {

    /**
     * Tag under which the bookmark dialog is added to childFragmentManager.
     */
    private val bookmarkDialogTag = "bookmark_dialog_tag"

    /**
     * All lateinit views are assigned in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var statusLayout: LinearLayout
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var webView: WebView
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BookmarkAdapter
    private lateinit var bookmarkLayout: LinearLayout
    private lateinit var textView: TextView

    /**
     * The view model is scoped to this fragment, so it survives view recreation while webView does
     * not.
     */
    private val viewModel by viewModels<WebsiteViewModel>()

    // Set when a bookmark URL contains "#"; the page is reloaded on the next history update
    private var reloadRequested: Boolean = false

    /**
     * Shared by the adapter for every row; deletions only go to the view model, and the shortened
     * list comes back through the items observer.
     */
    private val itemListener =
            object : BookmarkAdapter.BookmarkListener {

        // Sets the flag before loadUrl so the history callback this load triggers sees it and
        // reloads once; then the sheet is hidden.
        override fun onBookmarkClick(item: NewsItem) {
            if (item.url.contains("#"))
                reloadRequested = true
            webView.loadUrl(item.url)
            collapseBottomSheet()
        }

        override fun onBookmarkDelete(item: NewsItem) {
            viewModel.deleteItem(item)
        }

    }

    /**
     * The WebView is detached from its container before destroy so the view tree no longer holds
     * it; called from onDestroyView because a new WebView is built for every view.
     */
    private fun releaseWebView() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        AppUtils.clearInputMethodViewsIfNeeded(requireContext())
    }

    private fun submitBookmarks(list: List<NewsItem>) {
        adapter.submitList(list)
    }

    /**
     * Hides the sheet fully rather than collapsing it; isHideable is set in onViewCreated so this
     * state is allowed.
     */
    private fun collapseBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Exactly one of the WebView and the status layout is visible at a time; tapping the status
     * layout reloads the page.
     */
    private fun showStatusLayout() {
        webView.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
    }

    private fun showWebViewLayout() {
        webView.visibility = View.VISIBLE
        statusLayout.visibility = View.GONE
    }

    private fun showBookmarkDialog() {
        val url = webView.url!!
        val title = webView.title!!
        val bookmarkDialog = BookmarkDialogFragment.FACTORY.newInstance(url, title, R.style.AppTheme_Dialog_Precipitation)
        val transaction = childFragmentManager.beginTransaction()
        transaction
                .add(bookmarkDialog, bookmarkDialogTag)
                .commit()
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Only the expanded state hides the sheet; any other state, such as hidden or collapsed,
     * expands it.
     */
    private fun toggleBottomSheet() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            collapseBottomSheet()
        else
            expandBottomSheet()
    }

    /**
     * Disables both the add-bookmark row and its label, so the bookmark action is unavailable
     * while the status layout is shown.
     */
    private fun setBookmarkEnabled(enabled: Boolean) {
        bookmarkLayout.isEnabled = enabled
        textView.isEnabled = enabled
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.progress.observe(viewLifecycleOwner) { value ->
            value?.let {
                progressBar.progress = it
            }
        }
        // Reset on every view creation because the WebView is new, so the first non-null URL from
        // urlData is loaded into it once. While enabled stays true, later emissions are ignored:
        // urlData emits A, which loads A and sets the flag; a later value B is not loaded.
        viewModel.enabled = false
        viewModel.urlData.observe(viewLifecycleOwner) { url ->
            url?.let {

                if (!viewModel.enabled) {
                    webView.loadUrl(it)
                    viewModel.enabled = true
                }

            }
        }
        viewModel.items.observe(viewLifecycleOwner) { list ->
            list?.let {
                submitBookmarks(list)
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            loading?.let {
                progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // True shows the WebView and enables bookmarking; false shows the status layout and
        // disables bookmarking.
        viewModel.updating.observe(viewLifecycleOwner) { updating ->
            updating?.let {
                if (it) {
                    showWebViewLayout()
                    setBookmarkEnabled(true)
                }
                else {
                    showStatusLayout()
                    setBookmarkEnabled(false)
                }
            }
        }
        // The dialog opens only when resetEvent emits; it reads the WebView's current URL and
        // title.
        viewModel.resetEvent.observe(viewLifecycleOwner) {
            showBookmarkDialog()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.web_menu, menu)
    }

    /**
     * Only inflates the layout; the WebView itself is created and added to its container in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_website, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseWebView()
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.showBookmarks -> {
                toggleBottomSheet()
                return true
            }
            // Loads the default location from resources in this WebView, whatever page is
            // currently shown.
            R.id.openHompegae -> {
                webView.loadUrl(getString(R.string.default_web_location))
                return true
            }
            R.id.launchBrowser -> {
                val url = webView.url
                // A null or empty current URL falls back to the default location, so the intent
                // always gets a URL.
                val location = if (url != null && url !="") url else getString(R.string.default_web_location)
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
                } catch (e: ActivityNotFoundException) {
                    Snackbar.make(coordinatorLayout, R.string.browser_unavailable,
                            Snackbar.LENGTH_SHORT).show()
                }
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // view is null once onDestroyView has run and the WebView has been destroyed, so state is
        // saved only while the view exists.
        if (view != null)
            webView.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        requireActivity().setTitle(R.string.page_shmu_website)

        val appCompatActivity = activity as MainActivity
        val actionBar = appCompatActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.TabPrecipitationBlue
                    )
                )
            )
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }

        setHasOptionsMenu(true)

        // Window.statusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.TabPrecipitationBlue)
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)!!

        progressBar = rootView.findViewById(R.id.progress_bar_content)!!
        statusLayout = rootView.findViewById(R.id.status_layout)!!
        val container = rootView.findViewById<FrameLayout>(R.id.webViewContainer)!!

        // The WebView is built from a themed context instead of being inflated, and is added to
        // the container from the layout.
        val context = AppUtils.createThemedContext(requireContext())
        webView = WebView(context)
        container.addView(webView)

        val webSettings = webView.settings
        // Pinch zoom stays enabled without the on-screen zoom buttons, and text zoom is pinned at
        // 100 percent.
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.textZoom = 100
        // Pages are laid out at their viewport width and shown zoomed out to fit the screen.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        // Back is handled on ACTION_DOWN only; it moves back in WebView history when possible and
        // consumes the event, otherwise false lets the activity handle it.
        webView.setOnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                val webView: WebView = view as WebView
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (webView.canGoBack()) {
                            webView.goBack()
                            return@setOnKeyListener true
                        }

                    }
                }
            }
            false
        }
        webView.webChromeClient = object: WebChromeClient() {

            override fun onProgressChanged(view: WebView,
                                           newProgress: Int
            ) {
                // Progress runs 0 to 100 and reaches progressBar through the view model's progress
                // LiveData.
                viewModel.setProgress(newProgress)
            }

        }
        webView.webViewClient = object : WebViewClient() {

            override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean) {
                // Reports every history change, including fragment-only changes, to the view
                // model. A pending reload from a bookmark click runs here once, and the flag is
                // then cleared.
                viewModel.loadUrl(url!!)
                if (reloadRequested) {
                    webView.reload()
                    reloadRequested = false
                }
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onPageFinished(
                view: WebView?,
                url: String?) {
            }


            @Suppress("DEPRECATION")
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?) {
                // Shows loading state through the view model's loading LiveData, which controls
                // progress bar visibility.
                viewModel.startLoading()
            }


            @Suppress("DEPRECATION")
            override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?) {
                // Pre-M callback; any reported error stops the loading state.
                viewModel.stopLoading()
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?) {
                // On M and later only main-frame failures stop loading, so a failed image or
                // script does not hide the progress bar of a page that still loads.
                if (request!!.isForMainFrame) {
                    viewModel.stopLoading()
                }
            }

            override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?) {
                // Before Android N a message is shown and the load is cancelled. From N on the
                // default WebViewClient handling applies, which cancels the load.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Toast.makeText(
                        requireContext(),
                        R.string.unsupported_device,
                        Toast.LENGTH_LONG
                    ).show()
                    handler?.cancel()
                }
                else
                    super.onReceivedSslError(view, handler, error)
            }

            // Links outside shmu.sk/ are handed to an external browser
            override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?): Boolean {
                var result = false
                var openInBrowser = true
                // A matching URL is loaded into this WebView and false is returned. Any other URL
                // returns true so the WebView does not navigate and an external app is asked to
                // open it. For example, a URL without the substring returns true and fires an
                // ACTION_VIEW intent.
                if (url!!.contains("shmu.sk/")) {
                    openInBrowser = false
                    view!!.loadUrl(url)
                }
                if (openInBrowser) {
                    result = true
                    try {
                        startActivity(
                                Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        // No app can handle ACTION_VIEW for the URL; a short message is shown and
                        // the link is still not loaded in the WebView.
                        Snackbar.make(coordinatorLayout, R.string.browser_unavailable,
                                Snackbar.LENGTH_SHORT).show()
                    }
                }
                return result
            }

        }

        statusLayout.setOnClickListener {
            webView.reload()
        }

        textView = rootView.findViewById(R.id.textView)!!
        bookmarkLayout = rootView.findViewById(R.id.add_bookmark_layout)!!
        // Tapping the row only calls clearResetEvent on the view model; the dialog itself opens
        // from the resetEvent observer.
        bookmarkLayout.setOnClickListener {
            viewModel.clearResetEvent()
        }

        recyclerView = rootView.findViewById(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = BookmarkAdapter(itemListener)
        recyclerView.adapter = adapter

        // The sheet starts hidden and can be hidden again by the menu toggle or a bookmark click.
        bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet))
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

    }

    companion object

}
