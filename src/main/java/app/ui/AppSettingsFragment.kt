/*
 * Builds a settings screen from the app_settings XML and connects its entries to a view model
 * shared with the host activity. Clicks ask that view model for events, and its LiveData answers
 * come back as dialogs, summary text, a night-mode change or snackbars. Preferences are looked up
 * once in onCreatePreferences and kept in fields, and observers are registered afterwards in
 * onViewCreated on the view lifecycle. Each billing status update decides which ads and
 * connectivity entries are shown and installs their listeners again.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import app.ads.ConsentManager
import app.consent.LocationConsent
import app.settings.SettingsStore
import app.datetime.LocationUtils
import app.dialog.LanguageDialog
import app.dialog.LocationRequestConsentChildDialog
import app.dialog.ThemeDialog
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.AppSettingsViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel

@AndroidEntryPoint
class AppSettingsFragment : Hilt_AppSettingsFragment() {
	/**
	 * Scoped to the host activity, so its state and events outlive this fragment and a new
	 * instance observes the same values.
	 */
	private val appSettingsViewModel: AppSettingsViewModel by activityViewModels()

	@Inject
	lateinit var settingsRepository: SettingsStore

	private lateinit var languagePreference: Preference
	private lateinit var themePreference: Preference
	private var adsPersonalizationPreference: Preference? = null
	private var connectivityShowPreference: Preference? = null
	private var connectivityCollectionPreference: CheckBoxPreference? = null
	private var connectivityDeletePreference: Preference? = null

	/**
	 * Scoped to this fragment rather than the activity; only its consentResult is observed here.
	 */
	private val locationConsentViewModel: LocationRequestConsentViewModel by viewModels({ this })

	/**
	 * Does not open a dialog itself: it requests a restart event, and the restartEvent observer
	 * shows the language dialog.
	 */
	private fun onLanguageClick(preference: Preference): Boolean {
		appSettingsViewModel.triggerRestart()
		return true
	}

	/**
	 * Only refreshes the snapshot; the themeModeSnapshot observer opens the theme dialog with that
	 * value.
	 */
	private fun onThemeClick(preference: Preference): Boolean {
		appSettingsViewModel.refreshThemeModeSnapshot()
		return true
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.app_settings, rootKey)

		// The !! makes a missing language or theme key throw here, while the four entries below
		// stay nullable and are only reached through ?., so they may be absent from the XML.
		languagePreference = findPreference(getString(R.string.app_language_key))!!
		languagePreference.setOnPreferenceClickListener(::onLanguageClick)

		themePreference = findPreference(getString(R.string.app_theme_key))!!
		themePreference.setOnPreferenceClickListener(::onThemeClick)

		adsPersonalizationPreference = findPreference(
			getString(R.string.ads_personalization_settings_key)
		)

		connectivityShowPreference = findPreference(
			getString(
				R.string.connectivity_assistant_collection_show_settings_key
			)
		)
		connectivityCollectionPreference = findPreference(
			getString(R.string.connectivity_assistant_collection_key)
		)
		connectivityDeletePreference = findPreference(
			getString(
				R.string.connectivity_assistant_collection_delete_key
			)
		)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The theme listener is cleared with the view and set again in onViewCreated, so each new
		// view gets one.
		themePreference.setOnPreferenceClickListener(null)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		themePreference.setOnPreferenceClickListener(::onThemeClick)

		appSettingsViewModel.restartEvent.observe(viewLifecycleOwner) {
			LanguageDialog.newInstance().show(
				parentFragmentManager,
				"APP_THEME_DIALOG"
			)
		}

		appSettingsViewModel.themeModeSnapshot.observe(viewLifecycleOwner) {
			ThemeDialog.newInstance(it).show(
				parentFragmentManager,
				"APP_THEME_DIALOG"
			)
		}

		appSettingsViewModel.themeModeState.observe(viewLifecycleOwner) {
			themePreference.summary = getString(it.labelRes)
		}

		// Sets the night mode for the whole app, then recreates the activity so the new mode is
		// applied.
		appSettingsViewModel.themeModeEvent.observe(viewLifecycleOwner) {
			AppCompatDelegate.setDefaultNightMode(it.nightMode)
			requireActivity().recreate()
		}

		// A null status counts as not entitled: null gives isPremium false, so the ads entry is
		// visible and, with fine location, the connectivity listeners are installed.
		appSettingsViewModel.billingStatus.observe(viewLifecycleOwner) { status ->
			val isPremium = status?.entitled ?: false
			adsPersonalizationPreference?.isVisible = !isPremium
			adsPersonalizationPreference?.setOnPreferenceClickListener {
				ConsentManager.reset(requireContext())
				// The empty callback ignores whatever the consent request returns.
				ConsentManager.requestConsent(requireActivity()) { }
				true
			}
			// The connectivity options are only offered with a fine location grant and without premium
			val hasPreciseLocationAccess = LocationUtils.hasFineLocation(requireContext())
			if (hasPreciseLocationAccess && !isPremium) {
				// Tapping this entry hides it and reveals the collection checkbox, which is
				// checked, with the delete entry shown, only when consent is already stored.
				connectivityShowPreference?.setOnPreferenceClickListener { preference ->
					preference.isVisible = false
					connectivityCollectionPreference?.isVisible = true
					val hasConsent = LocationConsent.hasConsent(requireContext())
					if (hasConsent) {
						connectivityDeletePreference?.isVisible = true
						connectivityCollectionPreference?.isChecked = true
					} else {
						connectivityCollectionPreference?.isChecked = false
					}
					true
				}
				// Returning true lets the checkbox keep its new value. Turning it on saves nothing
				// here and only opens the consent dialog; turning it off saves false and clears
				// stored consent.
				connectivityCollectionPreference?.onPreferenceChangeListener =
					Preference.OnPreferenceChangeListener { _, newValue ->
						val collection = newValue as Boolean
						if (collection) {
							LocationRequestConsentChildDialog
								.newInstance(R.style.AppTheme_Dialog)
								.show(
									childFragmentManager,
									"LOCATION_CONSENT_DIALOG"
								)
						} else {
							appSettingsViewModel.savePreferenceFlag(collection)
							LocationConsent.clearConsent(requireContext())
						}
						true
					}
				connectivityDeletePreference?.setOnPreferenceClickListener {
					// The user's answer is handed to the view model as the new flag state.
					LocationConsent.askForConsent(requireContext()) { consented ->
						appSettingsViewModel.setFlagState(consented)
					}
					true
				}
			} else {
				connectivityShowPreference?.isVisible = false
				connectivityCollectionPreference?.isVisible = false
				connectivityDeletePreference?.isVisible = false
			}
		}

		// On success the checkbox is unchecked and the delete entry hidden; a snackbar reports
		// either outcome on the activity's content view.
		appSettingsViewModel.flagState.observe(viewLifecycleOwner) { isSet ->
			val resource = if (isSet)
				R.string.connectivity_assistant_collection_delete_success
			else
				R.string.connectivity_assistant_collection_delete_failed
			if (isSet) {
				connectivityCollectionPreference?.isChecked = false
				connectivityDeletePreference?.isVisible = false
			}
			val contentView = activity?.findViewById<View>(android.R.id.content) as View
			Snackbar.make(contentView, resource, Snackbar.LENGTH_SHORT).show()
		}

		// Any consent result, whatever its value, leaves the collection checkbox unchecked.
		locationConsentViewModel.consentResult.observe(viewLifecycleOwner) {
			connectivityCollectionPreference?.isChecked = false
		}
	}

	companion object
}
