/*
 * Shows the same location consent alert, but takes the view model from the host activity, so any
 * fragment in that activity sees the same consentSignal and billing state. Confirming fires the
 * signal and, for users who are not entitled, records consent and launches billing. Cancelling
 * only closes the dialog: nothing is posted to any result LiveData, whether the user taps the
 * negative button, presses back or taps outside.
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
import androidx.fragment.app.activityViewModels
import consent.LocationConsentFlow
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class LocationRequestConsentDialog : Hilt_LocationRequestConsentDialog() {
    /**
     * This instance is scoped to the activity, so it outlives the dialog and is shared with every
     * fragment that asks for it the same way.
     */
    private val viewModel: LocationRequestConsentViewModel by activityViewModels()

    private fun onConsentConfirmed(dialog: DialogInterface, which: Int) {
        viewModel.consentSignal.call()
        val premium = viewModel.billingRepository.premiumStatus.value
        // A null premium status, for example before it loads, is treated as not entitled and so
        // takes this branch.
        if (premium?.entitled != true) {
            viewModel.acceptLocationConsent()
            LocationConsentFlow.launchBilling(requireContext())
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConsentCancelled(dialog: DialogInterface, which: Int) {
        // No result is reported here, so callers get no notice of the cancellation from this
        // dialog.
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        // The message contains links that must stay clickable
        val textView = dialog?.findViewById<TextView>(android.R.id.message)!!
        // This is set after super.onStart, once the shown dialog has created its message view.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The no-op observer keeps billingState subscribed only while the dialog's view exists.
        viewModel.billingState.observe(viewLifecycleOwner) { }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing "style" argument yields theme id 0, and missing arguments make
        // requireArguments throw.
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
        fun newInstance(dialogStyle: Int): LocationRequestConsentDialog {
            val arguments = Bundle()
            arguments.putInt("style", dialogStyle)
            val dialog = LocationRequestConsentDialog()
            dialog.arguments = arguments
            return dialog
        }
    }
}
