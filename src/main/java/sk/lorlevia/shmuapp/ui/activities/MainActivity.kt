/*
 * Runs the app's main screen: a toolbar, a navigation drawer, a content frame that shows one
 * fragment at a time, a banner ad slot and three prompt panels. onCreate looks up views and sets
 * click handlers. It waits for the application's collectionEnabled LiveData to report true before
 * it sets up the drawer and subscribes to MainViewModel. After that, most screen changes come from
 * the view model's LiveData: drawer taps go to navigateTo, and a NavigationItem arriving on
 * locationPromptLive checks its menu item and replaces the fragment. A pre-draw listener holds
 * back the first frame until isStartupDone, and each onResume resumes the banner and refreshes
 * premium state.
 */
package sk.lorlevia.shmuapp.ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import app.dialog.LocationRequestConsentDialog
import app.dialog.PremiumActivatedDialogFragment
import app.dialog.RatingDialog
import app.ui.AdminMessageDialogFragment
import app.ui.AladinFragment
import app.ui.AboutAppFragment
import app.ui.CurrentWeatherFragment
import app.ui.HelpFragment
import app.ui.NavigationItem
import app.ui.PrecipitationFragment
import app.ui.RadarMapFragment
import app.ui.TextForecastFragment
import app.ui.UpdateDialogFragment
import app.ui.WarningsFragment
import app.ui.WebsiteFragment
import app.datetime.AppUtils
import app.ads.BannerAdHolder
import app.ads.ConsentManager
import playservices.GoogleApiAvailabilityHelper
import model.UserMessage
import logging.AppLog
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import sk.lorlevia.shmuapp.viewmodel.MainViewModel
import com.michaelflisar.changelog.ChangelogBuilder
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

class MainActivity : MainBaseActivity(),
	NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Every view reference stays null until onCreate looks it up. Later code dereferences these
	 * with !!, so it must only run after setContentView.
	 */
	private var drawerLayout: DrawerLayout? = null
	private var drawerToggle: ActionBarDrawerToggle? = null
	private var navigationView: NavigationView? = null
	private var adContainer: FrameLayout? = null
	/**
	 * The banner is created only in loadBannerAd, so the pause, resume and destroy calls in the
	 * lifecycle methods do nothing until an ad has been loaded.
	 */
	private var bannerAd: BannerAdHolder? = null
	private var drawerTitleView: TextView? = null
	private var drawerImageView: ImageView? = null
	private var removeAdsLayout: ConstraintLayout? = null
	private var removeAdsConfirmButton: Button? = null
	private var removeAdsCancelButton: Button? = null
	private var locationPromptLayout: ConstraintLayout? = null
	private var locationConfirmButton: Button? = null
	private var locationCancelButton: Button? = null
	private var frequentUserMessageLayout: ConstraintLayout? = null
	private var frequentUserConfirmButton: Button? = null
	private var toolbar: Toolbar? = null
	/**
	 * This property is public and scoped to the activity. bindViewModel reads its
	 * isFragmentSelected flag to decide whether the launch intent's fragment still needs to be
	 * applied.
	 */
	val mainViewModel: MainViewModel by viewModels()
	private val locationViewModel: LocationRequestConsentViewModel by viewModels()

	private fun removeAdViews() {
		adContainer?.removeAllViews()
	}

	/**
	 * A null index is ignored. Any other index goes through createFragment, which throws for
	 * values outside 0 to 8, and replaces content_frame under the tag "content_fragment". The view
	 * model is told only after the commit has been queued.
	 */
	private fun showFragment(fragmentIndex: Int?) {
		if (fragmentIndex == null) return
		val fragment = createFragment(fragmentIndex)
		supportFragmentManager
			.beginTransaction()
			.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
			.replace(R.id.content_frame, fragment, "content_fragment")
			.commit()
		mainViewModel.setFragmentShown(true)
	}

	private fun setAdContainerVisibility(visible: Boolean) {
		adContainer?.visibility = if (visible) View.VISIBLE else View.GONE
	}

	/**
	 * Needs navigationView, drawerLayout and toolbar to be set already, which is why it is called
	 * only from the collectionEnabled observer in onCreate.
	 */
	private fun setupDrawer() { //get views from drawer header
		drawerTitleView =
			navigationView!!.getHeaderView(DRAWER_HEADER_INDEX).findViewById(R.id.textViewDrawerTitle)
		drawerImageView =
			navigationView!!.getHeaderView(DRAWER_HEADER_INDEX)
				.findViewById(R.id.imageViewFrequent)
		//drawer toggle
		drawerToggle = object : ActionBarDrawerToggle(
			this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close
		) {
			override fun onDrawerClosed(drawerView: View) {
				super.onDrawerClosed(drawerView)
				// A fragment chosen while the drawer was open is handed on once the drawer
				// closes.
				mainViewModel.flushPendingFragment()
			}
		}
		drawerLayout!!.addDrawerListener(drawerToggle!!)
		// syncState matches the toolbar's menu icon to the drawer's current open or closed state.
		drawerToggle!!.syncState()
		navigationView!!.setNavigationItemSelectedListener(this)
	}

	private fun showUpdateDialog(updateNecessary: Boolean) {
		UpdateDialogFragment.factory.newInstance(updateNecessary)
			.show(supportFragmentManager, "update_dialog")
	}

	private fun startAppIntro() {
		startActivityForResult(
			Intent(this, AppIntroActivity::class.java),
			0
		)
	}

	private fun showUserMessageDialog(message: UserMessage) {
		AdminMessageDialogFragment.companion.newInstance(
			R.style.AppTheme_Dialog,
			message
		).show(supportFragmentManager, "user_message_dialog")
	}

	/**
	 * With a count of 3 the title becomes the warnings string followed by " (3)". A null or 0
	 * count leaves the plain string. The menu item is found by enum ordinal, so the drawer menu
	 * order must match the NavigationItem order.
	 */
	private fun setWarningTitle(warningsCount: Int?) {
		var warningTitle = resources.getString(R.string.nav_warnings)
		warningTitle =
			if (warningsCount != null && warningsCount > 0) "$warningTitle ($warningsCount)" else warningTitle
		val warningNavigationItem = navigationView!!.menu
			.getItem(NavigationItem.WARN_FRAGMENT.ordinal)
		warningNavigationItem.title = warningTitle
	}

	private fun loadBannerAd() {
		// If adContainer is null, childCount evaluates to null, which is not 0, so no ad is built.
		// An ad that is already attached is never added a second time.
		if (adContainer?.childCount != 0) return
		try {
			val adUnitId = getString(R.string.banner_ad_main_activity)
			bannerAd = BannerAdHolder(this, adUnitId)
			val adHeight = bannerAd!!.adHeight
			// Setting the minimum height before loading reserves the ad's space up front, with
			// adHeight converted from dp to pixels.
			adContainer!!.minimumHeight = AppUtils.dpToPx(this, adHeight)
			adContainer!!.addView(bannerAd!!.view)
			bannerAd!!.loadAd()
		} catch (e: Exception) {
			// Any exception during ad setup is only logged. bannerAd may still have been assigned
			// before the failure.
			AppLog.error("Failed to load ad: ${e.message}")
		}
	}

	private fun requestConsent() {
		// The callback tells the view model when the consent flow has finished.
		ConsentManager.requestConsent(this) {
			mainViewModel.onConsentFinished()
		}
	}

	private fun checkPlayServices(): Boolean {
		return GoogleApiAvailabilityHelper.isAvailable(this, GOOGLE_PLAY_SERVICES_REQUEST_CODE)
	}

	/**
	 * The indexes follow NavigationItem ordinals, because selectNavigationItemState passes
	 * fragment.ordinal here.
	 */
	private fun createFragment(fragmentIndex: Int): Fragment {
		return when (fragmentIndex) {
			0 -> AladinFragment()
			1 -> CurrentWeatherFragment()
			2 -> TextForecastFragment()
			3 -> RadarMapFragment()
			4 -> PrecipitationFragment()
			5 -> WarningsFragment()
			6 -> WebsiteFragment()
			7 -> {
				val fragment = HelpFragment()
				// isFailed is a one-shot flag: it is cleared the first time the help fragment is
				// built, so only that instance gets the personalization argument.
				if (mainViewModel.isFailed) {
					mainViewModel.isFailed = false
					val bundle = Bundle()
					bundle.putBoolean(HelpFragment.SHOW_PERSONALIZATION_KEY, true)
					fragment.arguments = bundle
				}
				fragment
			}
			8 -> {
				val fragment = AboutAppFragment()
				// isAboutShown is also consumed on use, so only the next about screen opens with
				// the premium section flag.
				if (mainViewModel.isAboutShown) {
					val bundle = Bundle()
					bundle.putBoolean("show_premium_section", true)
					fragment.arguments = bundle
					mainViewModel.isAboutShown = false
				}
				fragment
			}
			else -> throw IllegalArgumentException("Invalid fragment index: $fragmentIndex")
		}
	}

	private fun handleNotificationIntent() {
		if (intent.extras == null) return
		// The message is posted only if the intent carries one. The link is optional and may be
		// passed on as null.
		val notificationMessage =
			if (intent.extras!!.containsKey("notificationMessage")) intent.getStringExtra("notificationMessage") else null
		val notificationLink =
			if (intent.extras!!.containsKey("notificationLink")) intent.getStringExtra("notificationLink") else null
		notificationMessage?.let { mainViewModel.postInAppMessage(it, notificationLink) }
	}

	private fun selectNavigationItemState(fragment: NavigationItem) {
		// Checks the drawer item with the same ordinal that showFragment receives, so the
		// highlighted item and the shown fragment stay in step.
		navigationView!!.menu
			.getItem(fragment.ordinal)
			.isChecked = true
		showFragment(fragment.ordinal)
	}

	/**
	 * Registers all observers first, then starts ad loading only when Play services are available.
	 * It then applies the launch intent once, and finally hooks premiumRefreshLive to the consent
	 * request.
	 */
	private fun bindViewModel(viewModel: MainViewModel) {
		viewModel.adPromptLive.observe(this) {
			RatingDialog.newInstance(R.style.AppTheme_Dialog).show(
				supportFragmentManager,
				"rate_dialog"
			)
		}
		viewModel.consentLive.observe(this) { startAppIntro() }
		viewModel.changelogLive.observe(this) { lastShownVersion ->
			ChangelogBuilder()
				.withXmlFile(R.xml.changelog)
				.withUseBulletList(true)
				.withMinVersionToShow(lastShownVersion!!)
				.withTitle(getString(R.string.changelog_title))
				.withOkButtonLabel(getString(R.string.dialog_ok))
				.buildAndShowDialog(this, AppUtils.isDarkMode(this))
		}
		viewModel.counterLive.observe(this) { warningsCount ->
			setWarningTitle(warningsCount)
		}
		viewModel.locationPromptLive.observe(this) { navigationItem ->
			navigationItem?.let { selectNavigationItemState(it) }
		}
		viewModel.premiumStateLive.observe(this) { updateNecessary ->
			updateNecessary?.let { showUpdateDialog(it) }
		}
		viewModel.inAppMessageLive.observe(this) {
			it?.let { message ->
				showUserMessageDialog(message)
			}
		}
		viewModel.adStateLive.observe(this) {
			it?.let { adState ->
				if (adState.shouldShowAds) loadBannerAd() else removeAdViews()
			}
		}
		// A null value here would throw, because showAds is force-unwrapped.
		viewModel.premiumActiveLive.observe(this) { showAds ->
			setAdContainerVisibility(showAds!!)
		}
		viewModel.premiumPromptLive.observe(this) { premiumState ->
			if (premiumState != null && premiumState.isPremium) {
				drawerTitleView!!.text =
					getString(R.string.app_name) + " " + getString(R.string.premium)
			} else {
				drawerTitleView!!.text = getString(R.string.app_name)
			}
		}
		viewModel.adsRemovalPromptLive.observe(this) {
			PremiumActivatedDialogFragment.FACTORY.newInstance(R.style.AppTheme_Dialog).show(
				supportFragmentManager,
				"premium-activated"
			)
		}
		// This LiveData and the two below it each drive one prompt panel's visibility, and each
		// force-unwraps its Boolean.
		viewModel.updateRequiredLive.observe(this) { updateNeeded ->
			removeAdsLayout!!.visibility = if (updateNeeded!!) View.VISIBLE else View.GONE
		}
		viewModel.locationPromptVisibleLive.observe(this) { showPrompt ->
			frequentUserMessageLayout!!.visibility = if (showPrompt!!) View.VISIBLE else View.GONE
		}
		// This only ever shows the header image; a false value leaves it in its current state.
		viewModel.frequentUserTriggerLive.observe(this) {
			if (it == true) {
				drawerImageView?.visibility = View.VISIBLE
			}
		}
		viewModel.frequentUserStatusLive.observe(this) {
			locationPromptLayout!!.visibility = if (it!!) View.VISIBLE else View.GONE
		}
		viewModel.premiumRefresh.observe(this) {
			if (it!!) {
				AppLog.debug("Activity ready")
			}
		}
		// Play services are checked with request code 9000. If they are missing, startAdLoading is
		// never called.
		if (checkPlayServices()) {
			viewModel.startAdLoading()
		}
		// On the first bind, the intent's int extra is read, with -1 meaning absent. For example,
		// no extra gives -1, which becomes null, and selectFragment receives null.
		if (!viewModel.isFragmentSelected) {
			val fragmentToLaunch =
				intent.getIntExtra(getString(R.string.fragment_to_launch_key), -1)
					.takeIf { it != -1 }
			viewModel.selectFragment(fragmentToLaunch)
			handleNotificationIntent()
		}
		// Each value on premiumRefreshLive starts the consent flow again. Its end is reported back
		// through onConsentFinished.
		viewModel.premiumRefreshLive.observe(this) {
			requestConsent()
		}
	}

	private fun onRemoveAdsConfirm(view: View) {
		// Confirming clears the prompt and then unsubscribes topics. Cancelling only clears the
		// prompt.
		mainViewModel.clearAdsRemovalPrompt()
		mainViewModel.unsubscribeTopics()
	}

	private fun onRemoveAdsCancel(view: View) {
		mainViewModel.clearAdsRemovalPrompt()
	}

	private fun onLocationConfirm(view: View) {
		// The frequent-user flag is cleared on every API level, but the consent dialog appears
		// only on M and later. Its answer comes back through locationViewModel.consentResult,
		// which is observed in onCreate.
		mainViewModel.clearFrequentUserActive()
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LocationRequestConsentDialog.newInstance(R.style.AppTheme_Dialog)
				.show(
					supportFragmentManager,
					"content_fragment"
				)
		}
	}

	private fun onLocationCancel(view: View) {
		mainViewModel.clearFrequentUserActive()
	}

	private fun onFrequentMessageConfirm(view: View) {
		mainViewModel.dismissFrequentUserMessage()
	}

	override fun onNavigationItemSelected(item: MenuItem): Boolean {
		val itemId = item.itemId
		try {
			// fromItemId throws IllegalArgumentException for an unmapped id, which is only logged.
			// The drawer still closes, and returning true marks the item as selected.
			val navigationItem = NavigationItem.fromItemId(itemId)
			mainViewModel.navigateTo(navigationItem)
		} catch (e: IllegalArgumentException) {
			AppLog.debug("Illegal menu item")
		}
		val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)!!
		drawer.closeDrawer(GravityCompat.START)
		return true
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Request code 0 is the intro started by startAppIntro, and the open count is updated only
		// when it returns RESULT_OK. Code 1 forwards billing data, and other codes go to the
		// superclass.
		when (requestCode) {
			0 -> if (resultCode == RESULT_OK) {
				mainViewModel.updateAppOpenCountAsync()
			}
			1 -> data?.let { mainViewModel.handleBillingIntent(it) }
			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// closed.
		if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
			drawerLayout!!.closeDrawer(GravityCompat.START)
		} else {
			super.onBackPressed()
		}
	}

	/**
	 * On M and later installSplashScreen() runs before the base onCreate; below M the theme is set first,
	 * because setTheme must come before super.onCreate and the content view are created.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			installSplashScreen()
			super.onCreate(savedInstanceState)
		} else {
			setTheme(R.style.AppTheme_NoActionBar)
			super.onCreate(savedInstanceState)
		}
		setContentView(R.layout.activity_main)
		val content: View = findViewById<View>(android.R.id.content)!!
		// Returning false cancels each draw pass, so the first frame waits until startup is done.
		// The listener then removes itself so later frames are not checked.
		content.viewTreeObserver.addOnPreDrawListener(
			object : ViewTreeObserver.OnPreDrawListener {
				override fun onPreDraw(): Boolean { // Check if the initial data is ready.
					return if (mainViewModel.isStartupDone) { // The content is ready. Start drawing.
						content.viewTreeObserver.removeOnPreDrawListener(this)
						true
					} else { // The content is not ready. Suspend.
						false
					}
				}
			})
		// get references to views in activity_main.xml
		toolbar = findViewById(R.id.toolbar)
		drawerLayout = findViewById(R.id.drawer_layout)
		navigationView = findViewById(R.id.navigation_view)
		adContainer = findViewById(R.id.linearLayoutAd)
		removeAdsLayout = findViewById(R.id.remove_ads_layout)
		locationPromptLayout = findViewById(R.id.location_permission_prompt_layout)
		removeAdsConfirmButton = findViewById(R.id.remove_ads_button_confirm)
		removeAdsConfirmButton!!.setOnClickListener { view -> onRemoveAdsConfirm(view) }
		removeAdsCancelButton = findViewById(R.id.remove_ads_button_cancel)
		removeAdsCancelButton!!.setOnClickListener { view -> onRemoveAdsCancel(view) }
		locationConfirmButton = findViewById(R.id.location_permission_prompt_button_confirm)
		locationConfirmButton!!.setOnClickListener { view -> onLocationConfirm(view) }
		locationCancelButton = findViewById(R.id.location_permission_prompt_button_cancel)
		locationCancelButton!!.setOnClickListener { view -> onLocationCancel(view) }
		frequentUserMessageLayout = findViewById(R.id.frequent_user_message_layout)
		frequentUserConfirmButton = findViewById(R.id.frequent_user_message_button_confirm)
		frequentUserConfirmButton!!.setOnClickListener { view -> onFrequentMessageConfirm(view) }
		val locationPermissionState = locationViewModel.consentResult
		// Every consent result on M and later requests the location permission with code 2, which
		// onRequestPermissionsResult handles.
		locationPermissionState.observe(this) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AppUtils.requestLocationPermission(
					this,
					2
				)
			}
		}
		setSupportActionBar(toolbar)
		val actionBar = supportActionBar
		actionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_24dp)
		actionBar?.setDisplayHomeAsUpEnabled(true)
		actionBar?.setDisplayShowHomeEnabled(true)
		val userDatabaseReady = IstrocodeApplication.get().collectionEnabled
		// Drawer setup and view-model binding run only when this LiveData reports true. A false
		// value leaves the screen without drawer wiring or observers.
		userDatabaseReady.observe(this) {
			if (it!!) {
				setupDrawer()
				bindViewModel(mainViewModel)
			}
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.main, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onDestroy() {
		// Tears down in order: the drawer listener, then the ad views, then the banner itself,
		// before the superclass call.
		drawerToggle?.let { drawerLayout!!.removeDrawerListener(it) }
		removeAdViews()
		bannerAd?.destroy()
		super.onDestroy()
	}

	override fun onPause() {
		bannerAd?.pause()
		super.onPause()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int, permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode) {
			// A single non-granted entry shows the denial snackbar, anchored on the ad container.
			// Otherwise the activity is recreated, including when grantResults is empty, because
			// any() on an empty array is false.
			2 -> {
				val permissionDenied =
					grantResults.any { it != PackageManager.PERMISSION_GRANTED }
				if (permissionDenied) {
					val snack = Snackbar.make(
						adContainer as View,
						R.string.permission_location_denied,
						Snackbar.LENGTH_LONG
					)
					snack.show()
				} else {
					this.recreate()
				}
			}
		}
	}

	override fun onResume() {
		// Premium state is refreshed on every resume, not only on the first start.
		bannerAd?.resume()
		mainViewModel.refreshPremium()
		super.onResume()
	}

	companion object {
		/**
		 * Request code passed to the Play services availability helper in checkPlayServices.
		 */
		private const val GOOGLE_PLAY_SERVICES_REQUEST_CODE = 9000
		/**
		 * The drawer has its title and image views in the header at index 0.
		 */
		private const val DRAWER_HEADER_INDEX = 0
	}
}
