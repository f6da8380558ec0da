/*
 * Shows the help web page in a WebView, with a swipe-to-refresh status panel that covers it while
 * the page loads or after a load fails. onCreateView sets up the views and a WebViewClient whose
 * callbacks write the state integer and the failed flag, then call updateViewState to switch which
 * views are visible. The state integer is kept in the saved bundle along with the WebView's own
 * history, and links outside the help address are handed to another app.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.datetime.AppUtils

import sk.lorlevia.shmuapp.R

class HelpFragment : Fragment() {

  companion object {
    /**
     * Argument key. When true, the page opens at the personalization anchor instead of the
     * language and version query, on the first load and on every refresh.
     */
    val SHOW_PERSONALIZATION_KEY = "SHOW_PERSONALIZATION_SECTION"
  }

  private lateinit var webView: WebView
  private lateinit var container: RelativeLayout
  private lateinit var swipeRefresh: SwipeRefreshLayout
  private lateinit var progressBar: ProgressBar
  private lateinit var statusIcon: ImageView
  private lateinit var statusText: TextView
  // 0 = loading, 1 = loaded, 2 = load failed
  private var state = 0
  /**
   * Set by onReceivedError so that a later onPageFinished does not overwrite state 2 with 1. It is
   * cleared only when a new load or navigation starts.
   */
  private var failed = false
  private var personalizationRequested = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_webview, container, false)

    requireActivity().setTitle(R.string.page_help)
    (activity as AppCompatActivity).supportActionBar?.apply {
      setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.TabPrecipitationBlue)))
      setDisplayShowTitleEnabled(true)
      setDisplayShowCustomEnabled(false)
    }
    setHasOptionsMenu(true)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      requireActivity().window.apply {
        statusBarColor = ContextCompat.getColor(requireActivity(), R.color.TabPrecipitationBlue)
      }
    }

    swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_container)!!
    progressBar = view.findViewById<ProgressBar>(R.id.progress_bar_status)!!
    statusIcon = view.findViewById<ImageView>(R.id.status_icon)!!
    statusText = view.findViewById<TextView>(R.id.status_text)!!
    this.container = view.findViewById<RelativeLayout>(R.id.webViewContainer)!!
    webView = view.findViewById<WebView>(R.id.webView)!!
    webView.settings.builtInZoomControls = true
    webView.settings.displayZoomControls = false
    webView.settings.loadWithOverviewMode = true
    webView.settings.javaScriptEnabled = true
    webView.setOnKeyListener(::onBackKey)
    swipeRefresh.setColorSchemeColors(
        ContextCompat.getColor(requireContext(), R.color.TabPrecipitationBlue),
        ContextCompat.getColor(requireContext(), R.color.TabPrecipitationBlueVariant))
    swipeRefresh.setOnRefreshListener(::onRefresh)

    // A missing arguments bundle or a missing key gives null or false, so the flag stays false.
    if (arguments?.getBoolean(SHOW_PERSONALIZATION_KEY) == true) {
      this.personalizationRequested = true
    }
    webView.webViewClient =
          object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
              if (!isFailed()) {
                setState(1)
                updateViewState()
              }
            }

            // Records the failure before updating the views, so the failed panel stays visible
            // until the user refreshes.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
              setFailed(true)
              setState(2)
              updateViewState()
              super.onReceivedError(view, errorCode, description, failingUrl)
            }

            // Returning true means the WebView never navigates by itself. URLs under the help
            // address are loaded explicitly, and any other URL goes to an ACTION_VIEW app, with a
            // toast if no app can handle it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
              setFailed(false)
              val helpUrl = getString(R.string.help_url)
              if (url.startsWith(helpUrl)) {
                view.loadUrl(url)
              } else {
                try {
                  startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                  Toast.makeText(requireContext(), R.string.browser_unavailable, Toast.LENGTH_SHORT).show()
                }
              }
              return true
            }
          }
    // A fresh start loads the page. On recreation, the saved state integer is restored first so
    // the panel matches the page, and restoreState brings back the WebView history instead of
    // reloading.
    if (savedInstanceState == null) {
      loadHelpPage(personalizationRequested)
    } else {
      state = savedInstanceState.getInt("INTERNAL_STATE_KEY")
      updateViewState()
      webView.restoreState(savedInstanceState)
    }
    return view
  }

  /**
   * The WebView is detached from its container and its listeners are cleared before destroy, so no
   * callback reaches the destroyed view.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    container.removeView(webView)
    webView.setOnKeyListener(null)
    webView.removeAllViews()
    webView.destroy()
    swipeRefresh.setOnRefreshListener(null)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Skips the WebView once the view hierarchy is gone, since onDestroyView has already destroyed
    // it. The state integer is saved in either case.
    if (view != null)
      webView.saveState(outState)
    outState.putInt("INTERNAL_STATE_KEY", state)
  }

  /**
   * The panel switches to loading and failed is cleared before loadUrl, so onPageFinished can set
   * state 1. The URL is help_url plus either the anchor or "?lang=" with help_site and "&version="
   * with the version code.
   */
  private fun loadHelpPage(withPersonalization: Boolean) {
    setState(0)
    updateViewState()
    setFailed(false)
    webView.loadUrl(
        (getString(R.string.help_url) +
            if (withPersonalization) "#screen-ads-personalization"
            else "?lang=${resources.getString(R.string.help_site)}&version=${AppUtils.getVersionCode()}"))
  }

  /**
   * The swipe spinner is stopped at once because the panel's own progress bar shows the loading.
   */
  private fun onRefresh() {
    loadHelpPage(personalizationRequested)
    swipeRefresh.isRefreshing = false
  }

  /**
   * Consumes only a back key-down while the page has history, so other keys and a back press on
   * the first page reach the activity.
   */
  private fun onBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
    if (event.action == KeyEvent.ACTION_DOWN) {
      val webView = view as WebView
      if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
        webView.goBack()
        return true
      }
    }
    return false
  }

  /**
   * Returns early when the fragment is not added, because WebView callbacks can arrive after it is
   * detached. State 1 hides the whole panel, and any other value leaves the views unchanged.
   */
  fun updateViewState() {
    if (!isAdded) {
      return
    }
    when (state) {
      1 -> {
        swipeRefresh.visibility = View.GONE
        webView.visibility = View.VISIBLE
      }
      2 -> {
        swipeRefresh.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        statusIcon.visibility = View.VISIBLE
        statusText.setText(R.string.help_load_failed)
        webView.visibility = View.GONE
      }
      0 -> {
        swipeRefresh.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        statusIcon.visibility = View.GONE
        statusText.setText(R.string.loading_help)
        webView.visibility = View.GONE
      }
    }
  }

  fun setState(value: Int) {
    state = value
  }

  fun isFailed() = failed

  fun setFailed(value: Boolean) {
    failed = value
  }
}
