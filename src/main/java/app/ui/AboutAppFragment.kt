/*
 * Builds and drives an about screen that shows app info, a premium or trial card, network
 * statistics, a promo code challenge and a hidden developer menu for debug logging. Clicks on
 * views are forwarded either to local helpers that start intents, or to the fragment-scoped
 * AboutAppViewModel, whose LiveData results come back through observers that change visibility,
 * text and snackbars. Views are looked up and wired in onViewCreated, and the observers are
 * registered afterwards in onActivityCreated, so every lateinit view already exists when a value
 * arrives. Turning file logging on ends with the process restarting itself.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.Analytics
import com.michaelflisar.changelog.ChangelogBuilder
import app.playstore.PlayStoreIntentFactory
import app.connectivity.ConnectivityAssistant
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.AppConfigurationActivity
import sk.lorlevia.shmuapp.viewmodel.AboutAppViewModel
import sk.lorlevia.shmuapp.viewmodel.MainViewModel
import app.ads.ConsentManager
import app.ads.RewardedInterstitialLoader
import app.datetime.AppUtils
import java.io.File
import javax.inject.Inject

/**
 * Hilt field injection fills analytics before the fragment's lifecycle callbacks use it; the view
 * model delegates also resolve through Hilt.
 */
@AndroidEntryPoint
class AboutAppFragment : Hilt_AboutAppFragment() {

    companion object

    private lateinit var appSettingsButton: Button
    private lateinit var developerMenuCard: CardView
    /**
     * Nullable and read with ?. in onResume, so the resume check is skipped when the card has not
     * been looked up.
     */
    private var batteryRestrictedCard: CardView? = null
    private lateinit var contactDeveloperText: TextView
    private lateinit var showInPlayStoreText: TextView
    private lateinit var premiumCard: CardView
    private lateinit var premiumPurchaseButton: Button
    private lateinit var changelogButton: Button
    private lateinit var licensesButton: Button
    private lateinit var privacyPolicyButton: Button
    private lateinit var aboutAppIcon: ImageView
    private lateinit var networkStatsButton: Button
    private lateinit var networkStatsText: TextView
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var promoCodeEdit: EditText
    private lateinit var promoCodeChallengeText: TextView
    private lateinit var copyChallengeImage: ImageView
    private lateinit var loggingSwitch: SwitchMaterial
    private lateinit var showLogsButton: Button
    private lateinit var shareLogsButton: Button
    private lateinit var connectivityStatusButton: Button
    private lateinit var resetConsentButton: Button
    private lateinit var aboutScrollView: ScrollView
    private lateinit var premiumSectionCard: CardView

    /**
     * Scoped to this fragment, so its state is dropped when the fragment is destroyed, while the
     * activity-scoped MainViewModel below is shared with the hosting activity.
     */
    private val aboutAppViewModelHolder by viewModels<AboutAppViewModel>()
    private val mainViewModelHolder by activityViewModels<MainViewModel>()
    /**
     * Created in onViewCreated; while it is still null, requestRewardedAd shows only the loading
     * snackbar and nothing else.
     */
    private var rewardedAd: RewardedInterstitialLoader? = null

    @Inject
    lateinit var analytics: Analytics

    /**
     * Callback used when the user asked for the rewarded ad and the rewarded
     * ad failed to load.
     */
    private fun showRewardedAdFailed() {
        Snackbar.make(
            coordinatorLayout,
            R.string.rewarded_ad_load_failed,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Callback used when the user asked for the rewarded ad and the rewarded
     * ad started loading.
     */
    private fun showRewardedAdLoading() {
        Snackbar.make(
            coordinatorLayout,
            R.string.rewarded_ad_loading,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Displays a SnackBar message to the user that the developer menu is either enabled or disabled.
     *
     * @param enabled a boolean flag revealing developer menu state (enabled: on, disabled: off)
     */
    private fun showDeveloperMenuSnackbar(enabled: Boolean) {
        Snackbar.make(
            coordinatorLayout,
            if (enabled) R.string.developer_menu_enabled else R.string.developer_menu_disabled,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Displays a SnackBar message to the user that debug logging is either enabled or disabled.
     *
     * @param enabled a boolean flag revealing debug logging state (enabled: on, disabled: off)
     */
    private fun showLoggingSnackbar(enabled: Boolean) {
        Snackbar.make(
            coordinatorLayout,
            if (enabled) R.string.message_logging_enabled else R.string.message_logging_disabled,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * @param accepted a boolean flag revealing promo code acceptance (true: accepted, false: rejected)
     */
    private fun showPromoCodeSnackbar(accepted: Boolean) {
        Snackbar.make(
            coordinatorLayout,
            if (accepted) R.string.text_promo_code_accepted else R.string.text_promo_code_rejected,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Displays a SnackBar message to the user that the promo code challenge was copied to
     * the clipboard
     */
    private fun showChallengeCopiedSnackbar() {
        Snackbar.make(
            coordinatorLayout,
            R.string.text_challenge_copied,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Opens the app's ChangeLog dialog.
     */
    private fun showChangelog() {
        ChangelogBuilder().withXmlFile(R.xml.changelog)
            .withTitle(getString(R.string.changelog_full_title))
            .withOkButtonLabel(getString(R.string.dialog_ok))
            .buildAndShowDialog(requireActivity() as AppCompatActivity, AppUtils.isDarkMode(requireContext()))
    }

    /**
     * Show connectivity assistant data collection status
     */
    private fun showConnectivityStatus() {
        // The message is a fixed debug string built from the current ConnectivityAssistant value,
        // so it is not localized.
        Snackbar.make(
            coordinatorLayout,
            "ConnectivityAssistant.isDataCollectionEnabled: ${ConnectivityAssistant.isDataCollectionEnabled(
                requireContext()
            )}",
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Opens a sharing dialog to allow the user to send the debugging log.
     */
    private fun shareDebugLog() {
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws; the file is logs/shmuapp_debug_log.txt under filesDir.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            getString(R.string.file_provider_authority),
            File(File(requireContext().filesDir, "logs"), "shmuapp_debug_log.txt")
        )
        val versionTitle = AppUtils.formatVersionTitle(requireContext())
        // ACTION_SEND with EXTRA_STREAM attaches the log file, the subject is filled with the app
        // name and version title, and EXTRA_EMAIL takes an array even for one address.
        val sendingIntent: Intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.send_logs_subject, getString(R.string.app_name), versionTitle)
            )
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(resources.getString(R.string.contact_email)))
            .putExtra(Intent.EXTRA_TEXT, AppUtils.buildDeviceInfo(requireContext()))
            .setType("text/plain")
        val chooserIntent = Intent.createChooser(sendingIntent, resources.getText(R.string.text_share_logs))
        startActivity(chooserIntent)
    }

    /**
     * Opens a dialog to open the debug log file in the browser.
     */
    private fun showDebugLogInBrowser() {
        // Same path and authority as shareDebugLog, so both buttons act on one log file.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            getString(R.string.file_provider_authority),
            File(File(requireContext().filesDir, "logs"), "shmuapp_debug_log.txt")
        )
        // setPackage limits handlers to that single package, and FLAG_GRANT_READ_URI_PERMISSION
        // lets the receiving app read the private file through the content URI.
        val browserIntent: Intent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .setDataAndType(uri, "text/html")
            .setPackage("com.android.chrome")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooserIntent = Intent.createChooser(browserIntent, resources.getText(R.string.text_show_logs))
        startActivity(chooserIntent)
    }

    private fun sendFeedbackEmail() {
        val versionTitle = AppUtils.formatVersionTitle(requireContext())
        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that handle email;
        // recipient, subject and device info come from extras.
        val feedbackIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
            putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.feedback_email_subject, getString(R.string.app_name), versionTitle)
            )
            putExtra(Intent.EXTRA_TEXT, AppUtils.buildDeviceInfo(requireContext()))
        }
        startActivity(Intent.createChooser(feedbackIntent, getString(R.string.feedback_email_dialog_title)))
    }

    /**
     * Shows the loading snackbar first, then passes two callbacks: the first shows the
     * load-failure snackbar, the second asks the view model to checkTrial, whose result reaches
     * the trialState observer.
     */
    private fun requestRewardedAd() {
        showRewardedAdLoading()
        rewardedAd?.showRewardedAd(
            {
                showRewardedAdFailed()
            },
            {
                aboutAppViewModelHolder.checkTrial()
            },
        )
    }

    /**
     * Runs after onViewCreated, so every lateinit view used in these observers is already
     * assigned; using viewLifecycleOwner detaches the observers when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        aboutAppViewModelHolder.loggingEnabled.observe(viewLifecycleOwner) {
            if (it != null) {
                setDeveloperMenuVisible(it)
            }
        }
        // Fills the network stats text with four formatted byte counts in the order mobile
        // received, mobile sent, total received, total sent.
        aboutAppViewModelHolder.promoCode.observe(viewLifecycleOwner) {
            if (it != null) {
                networkStatsText.text = getString(
                    R.string.network_stats,
                    AppUtils.formatFileSize(it.mobileRxBytes()),
                    AppUtils.formatFileSize(it.mobileTxBytes()),
                    AppUtils.formatFileSize(it.totalRxBytes()),
                    AppUtils.formatFileSize(it.totalTxBytes())
                )
            }
        }
        aboutAppViewModelHolder.loggingDisabled.observe(viewLifecycleOwner) {
            if (it != null) {
                showDeveloperMenuSnackbar(it)
            }
        }
        // A non-null value is the challenge text, shown with the code input and copy icon; null
        // hides all three views together.
        aboutAppViewModelHolder.promoResult.observe(viewLifecycleOwner) {
            if (it != null) {
                promoCodeChallengeText.text = getString(R.string.text_challenge, it)
                promoCodeChallengeText.visibility = View.VISIBLE
                promoCodeEdit.visibility = View.VISIBLE
                copyChallengeImage.visibility = View.VISIBLE
            } else {
                promoCodeChallengeText.visibility = View.GONE
                promoCodeEdit.visibility = View.GONE
                copyChallengeImage.visibility = View.GONE
            }
        }
        // true means the code was accepted: an "ads_disabled" event is logged and the shared view
        // model refreshes ad visibility, while false only shows the rejection snackbar.
        aboutAppViewModelHolder.billingState.observe(viewLifecycleOwner) {
            if (it != null) {
                showPromoCodeSnackbar(it)
                if (it) {
                    analytics.logEvent("ads_disabled", null)
                    mainViewModelHolder.refreshAdsVisibilityAsync()
                }
            }
        }
        // The emitted value is ignored; any emission opens the changelog dialog.
        aboutAppViewModelHolder.statsRefresh.observe(viewLifecycleOwner) {
            showChangelog()
        }
        // The !! requires a non-null value. Setting isChecked here is not pressed by the user, so
        // the switch listener below does not send it back to the view model.
        aboutAppViewModelHolder.fileLogEnabled.observe(viewLifecycleOwner) {
            loggingSwitch.isChecked = it!!
            showLogsButton.isEnabled = it
            shareLogsButton.isEnabled = it
        }
        aboutAppViewModelHolder.fileLogDisabled.observe(viewLifecycleOwner) {
            showLoggingSnackbar(it!!)
            // Logging switch turned on: restart the application after a short delay.
            if (it) CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                delay(2500)
                // The application context is passed because the fragment may already be detached
                // when the delay ends.
                restartApp(IstrocodeApplication.get())
            }
        }
        // The sku is kept in the button's tag, and the button is enabled only once billing info
        // with a price has arrived.
        aboutAppViewModelHolder.billingInfo.observe(viewLifecycleOwner) {
            if (it != null) {
                premiumPurchaseButton.tag = it.sku
                premiumPurchaseButton.isEnabled = true
                premiumPurchaseButton.text =
                    getString(R.string.premium_version_purchase_price_button, it.price)
            }
        }
        aboutAppViewModelHolder.trialState.observe(viewLifecycleOwner) {
            // The card is hidden only when the state is non-null and entitled; null or not
            // entitled keeps it visible.
            premiumCard.visibility = if (it != null && it.entitled) View.GONE else View.VISIBLE
        }
        aboutAppViewModelHolder.promoStatus.observe(viewLifecycleOwner) {
            mainViewModelHolder.refreshPremium()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflate the custom layout by using contextThemeWrapper,
        // so we can set the custom theme without affecting the whole application
        val theme = R.style.AppTheme_AboutApp
        val contextThemeWrapper = ContextThemeWrapper(activity, theme)
        // cloneInContext gives an inflater bound to the themed context, so only views inflated
        // here pick up AppTheme_AboutApp.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_aboutapp, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching listeners lets these views stop holding lambdas that capture the fragment
        // after its view is gone.
        contactDeveloperText.setOnClickListener(null)
        showInPlayStoreText.setOnClickListener(null)
        aboutAppIcon.setOnClickListener(null)
        aboutAppIcon.setOnLongClickListener(null)
        changelogButton.setOnClickListener(null)
        networkStatsButton.setOnClickListener(null)
        licensesButton.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume because the user may change the battery optimization setting in
        // the system screen opened from this card and then return.
        batteryRestrictedCard?.visibility =
            if (AppUtils.isBatteryOptimizationEnabled(requireContext())) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        requireActivity().setTitle(R.string.page_about)

        with(activity as AppCompatActivity) {
            supportActionBar?.run {
                val aboutApp = ContextCompat.getColor(requireContext(), R.color.about_app_primary)
                setBackgroundDrawable(ColorDrawable(aboutApp))
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
            }
        }
        setHasOptionsMenu(true)
        // statusBarColor exists only from Lollipop onward, so older versions keep their default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireActivity(), R.color.about_app_primary)
        }
        // Each lookup ends with !!, so a layout without the expected id throws right away instead
        // of failing later.
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)!!

        developerMenuCard = rootView.findViewById(R.id.card_view_developer_menu)!!
        appSettingsButton = rootView.findViewById(R.id.button_app_settings)!!
        appSettingsButton.setOnClickListener {
            startActivity(Intent(context, AppConfigurationActivity::class.java))
        }
        batteryRestrictedCard = rootView.findViewById(R.id.card_view_battery_restricted)!!
        val batteryRestrictedChangeButton: Button = rootView.findViewById(R.id.buttonBatteryRestrictedChange)!!
        batteryRestrictedChangeButton.setOnClickListener {
            // Checked again on click, so the settings screen opens only while optimization is
            // still enabled.
            if (AppUtils.isBatteryOptimizationEnabled(requireContext())) {
                val intent = Intent()
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                startActivity(intent)
            }
        }

        contactDeveloperText = rootView.findViewById(R.id.contact_developer_text)!!
        contactDeveloperText.setOnClickListener {
            sendFeedbackEmail()
        }

        showInPlayStoreText = rootView.findViewById(R.id.show_in_play_store)!!
        showInPlayStoreText.setOnClickListener {
            openInAppPurchase()
        }

        val versionCode: TextView = rootView.findViewById(R.id.versionCode)!!
        versionCode.text = AppUtils.formatVersionTitle(requireActivity())

        aboutAppIcon = rootView.findViewById(R.id.aboutAppIcon)!!
        aboutAppIcon.setOnClickListener {
        }
        // Returning true consumes the long press. loadLoggingState is the path to the developer
        // card, whose visibility the loggingEnabled observer sets.
        aboutAppIcon.setOnLongClickListener {
            aboutAppViewModelHolder.loadLoggingState()
            true
        }
        // The cast requires the icon's background in the layout to be an AnimationDrawable; any
        // other drawable throws ClassCastException.
        val animationDrawable: AnimationDrawable = aboutAppIcon.background as AnimationDrawable
        animationDrawable.start()

        changelogButton = rootView.findViewById(R.id.buttonShowChangeLog)!!
        // This button calls refreshPromo; the changelog dialog itself is opened by the
        // statsRefresh observer.
        changelogButton.setOnClickListener {
            aboutAppViewModelHolder.refreshPromo()
        }

        networkStatsText = rootView.findViewById(R.id.network_stats)!!
        networkStatsButton = rootView.findViewById(R.id.network_stats_button)!!
        networkStatsButton.setOnClickListener {
            aboutAppViewModelHolder.reloadStats()
        }

        licensesButton = rootView.findViewById(R.id.button_show_licenses)!!
        licensesButton.setOnClickListener {
            openLicenses()
        }
        promoCodeChallengeText = rootView.findViewById(R.id.textPromoCodeChallenge)!!
        promoCodeEdit = rootView.findViewById(R.id.editPromoCode)!!
        promoCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // afterTextChanged runs after every edit, so the code is applied each time the
                // text is exactly 4 characters: typing "1234" applies it on the fourth key, a
                // fifth key does not, and deleting back to four applies again.
                if (promoCodeEdit.text.toString().length == 4) {
                    aboutAppViewModelHolder.applyPromoCode(promoCodeEdit.text.toString())
                }
            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        copyChallengeImage = rootView.findViewById(R.id.imageCopyChallenge)!!
        copyChallengeImage.setOnClickListener {
            // Copies whatever promoResult holds at click time; the icon is visible only while that
            // value is non-null.
            val clipBoardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("SHMUapp challenge",
                aboutAppViewModelHolder.promoResult.value)
            clipBoardManager.setPrimaryClip(clipData)
            showChallengeCopiedSnackbar()
        }

        loggingSwitch = rootView.findViewById(R.id.switchLogging)!!
        // The isPressed check keeps programmatic changes, such as the fileLogEnabled observer
        // setting isChecked, from calling setLoggingEnabled again.
        loggingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                aboutAppViewModelHolder.setLoggingEnabled(isChecked)
            }
        }
        shareLogsButton = rootView.findViewById(R.id.buttonShareLogs)!!
        shareLogsButton.setOnClickListener {
            shareDebugLog()
        }
        showLogsButton = rootView.findViewById(R.id.buttonShowLogs)!!
        showLogsButton.setOnClickListener {
            showDebugLogInBrowser()
        }
        connectivityStatusButton = rootView.findViewById(R.id.buttonShowConnectivityAssistantStatus)!!
        connectivityStatusButton.setOnClickListener {
            showConnectivityStatus()
        }

        resetConsentButton = rootView.findViewById(R.id.buttonResetConsent)!!
        resetConsentButton.setOnClickListener {
            openConsentDialog()
        }

        premiumCard = rootView.findViewById(R.id.card_view_premium)!!
        premiumPurchaseButton = rootView.findViewById(R.id.button_premium_purchase)!!
        premiumPurchaseButton.setOnClickListener {
            aboutAppViewModelHolder.purchase(requireActivity())
        }
        // Looked up and wired inline because no field keeps this button.
        rootView.findViewById<Button>(R.id.button_premium_try)!!.setOnClickListener {
            requestRewardedAd()
        }
        privacyPolicyButton = rootView.findViewById(R.id.card_privacy_policy_button)!!
        privacyPolicyButton.setOnClickListener {
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
        }
        aboutScrollView = rootView.findViewById(R.id.about_scroll_view)!!
        // Same id as premiumCard, so both fields refer to one card; this one supplies the scroll
        // target.
        premiumSectionCard = rootView.findViewById(R.id.card_view_premium)!!
        rewardedAd = RewardedInterstitialLoader(requireActivity())
        // The section is scrolled to only when the argument is present and true; a missing
        // argument counts as false.
        val premiumExtra = arguments?.getBoolean("show_premium_section") == true
        if (premiumExtra) {
            scrollToPremiumSection()
        }
    }

    /**
     * makeRestartActivityTask adds new-task and clear-task flags, which startActivity from a
     * non-activity context needs. The process then exits with status 0 even when no launch intent
     * was found.
     */
    private fun restartApp(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            val mainIntent = Intent.makeRestartActivityTask(intent.component)
            context.startActivity(mainIntent)
        }
        Runtime.getRuntime().exit(0)
    }

    private fun setDeveloperMenuVisible(visible: Boolean) {
        developerMenuCard.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun openInAppPurchase() {
        // The intent comes from PlayStoreIntentFactory; this fragment only starts it.
        val intent = PlayStoreIntentFactory().create(requireContext())
        startActivity(intent)
    }

    private fun openLicenses() {
        startActivity(Intent(context, OssLicensesMenuActivity::class.java))
    }

    private fun openConsentDialog() {
        // Only ConsentManager.reset is called with the fragment's context; what follows is up to
        // that class.
        ConsentManager.reset(requireContext())
    }

    private fun scrollToPremiumSection() {
        // Posting defers the scroll until after layout, when the card's top is known; before
        // layout top would still be 0.
        aboutScrollView.post {
            aboutScrollView.scrollTo(0, premiumSectionCard.top)
        }
    }
}
