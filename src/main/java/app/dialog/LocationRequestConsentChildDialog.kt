/*
 * Shows a themed consent alert whose view model belongs to the parent fragment, not the activity,
 * so the parent and this dialog share one instance. Confirming always fires consentSignal, and for
 * users without a premium entitlement it also records consent and starts the billing flow. The
 * negative button, the back key and an outside tap all post to consentResult, so the parent learns
 * that the dialog closed without consent. The theme id reaches onCreateDialog only through the
 * arguments set by newInstance.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import consent.LocationConsentFlow
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class LocationRequestConsentChildDialog : Hilt_LocationRequestConsentChildDialog() {
    /**
     * requireParentFragment throws unless this dialog is attached as a child fragment, so the view
     * model must not be touched before attachment.
     */
    private val parentOwner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }

    // The view model is shared with the parent fragment
    private val viewModel: LocationRequestConsentViewModel by viewModels(
        ownerProducer = { parentOwner },
        extrasProducer = { (parentOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        factoryProducer = { (parentOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
    )

    /**
     * A premium status that is still null counts as not entitled; for example, a null value makes
     * `null != true` true, so consent is stored and billing opens. An entitled user gets only the
     * signal.
     */
    private fun onConsentConfirmed(dialog: DialogInterface, which: Int) {
        viewModel.consentSignal.call()
        val premium = viewModel.billingRepository.premiumStatus.value
        if (premium?.entitled != true) {
            viewModel.acceptLocationConsent()
            LocationConsentFlow.launchBilling(requireContext())
        }
    }

    /**
     * Both paths of this dialog that close without consent report a result, and this is one of
     * them; the positive path posts nothing to consentResult.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onConsentCancelled(dialog: DialogInterface, which: Int) {
        dismiss()
        // postValue hands the value to the main thread later, so the parent's observer runs after
        // dismiss has been started.
        viewModel.consentResult.postValue(Unit)
    }

    /**
     * setCancelable(true) lets back and outside taps close the dialog, and this reports them the
     * same way as the negative button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.consentResult.postValue(Unit)
    }

    override fun onStart() {
        super.onStart()

        // The message contains links that must stay clickable
        val textView = dialog?.findViewById<TextView>(android.R.id.message)!!
        // This runs in onStart because the alert's views exist only once the dialog is shown; the
        // !! fails at once if the message view is absent.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty observer keeps billingState active for as long as the dialog's view lives,
        // without acting on its values.
        viewModel.billingState.observe(viewLifecycleOwner) { }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if newInstance was not used, and getInt returns 0 when the
        // "style" key is missing.
        val context = ContextThemeWrapper(activity, requireArguments().getInt("style"), )
        return AlertDialogBuilder(context)
            .setTitle(R.string.dialog_location_request_consent_title)
            .setMessage(HtmlCompat.fromHtml(getString(R.string.dialog_location_request_consent_text), HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setCancelable(true)
            .setPositiveButton(R.string.dialog_location_request_consent_confirm) { dialog, which -> onConsentConfirmed(dialog, which) }
            .setNegativeButton(R.string.dialog_location_request_consent_cancel) { dialog, which -> onConsentCancelled(dialog, which) }
            .create()
    }

    companion object {
        /**
         * Stores the theme id under "style", the key that onCreateDialog reads back.
         */
        fun newInstance(dialogStyle: Int): LocationRequestConsentChildDialog {
            val arguments = Bundle()
            arguments.putInt("style", dialogStyle)
            val dialog = LocationRequestConsentChildDialog()
            dialog.arguments = arguments
            return dialog
        }
    }
}
