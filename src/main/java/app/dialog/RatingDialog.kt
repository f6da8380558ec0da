/*
 * Builds a three-button rating prompt whose buttons change ad state in the activity-scoped
 * MainViewModel. The negative button calls showAds, the neutral button startAdLoading and the
 * positive button hideAds, and none of them opens anything else. The theme id comes from the
 * arguments set in newInstance and is applied both to the inflated custom layout and to the alert
 * builder.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.MainViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class RatingDialog : Hilt_RatingDialog() {
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * This returns a new wrapper on each call, so the inflater and the builder get separate
     * contexts with the same theme.
     */
    private fun createThemedContext(dialogStyle: Int): Context {
        return ContextThemeWrapper(activity, dialogStyle)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNoThanksClicked(dialog: DialogInterface, which: Int) {
        viewModel.showAds()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRemindLaterClicked(dialog: DialogInterface, which: Int) {
        viewModel.startAdLoading()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRateNowClicked(dialog: DialogInterface, which: Int) {
        viewModel.hideAds()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogStyle: Int
        // With no arguments the dialog throws IllegalArgumentException; with arguments but no
        // "style" key, getInt yields 0.
        if (arguments != null) {
            dialogStyle = requireArguments().getInt("style")
        } else {
            throw IllegalArgumentException("No style was specified")
        }

        // The layout is inflated with no parent because the alert provides its own container once
        // setView adds it.
        val contentView = LayoutInflater.from(createThemedContext(dialogStyle)).inflate(R.layout.rating_dialog_layout, null)
        // The cast throws ClassCastException if the layout's root view is not a LinearLayout.
        val layout = contentView as LinearLayout
        return AlertDialogBuilder(createThemedContext(dialogStyle))
            .setTitle(R.string.erd_title)
            .setView(layout)
            .setMessage(R.string.erd_message)
            .setNegativeButton(R.string.erd_no_thanks, DialogInterface.OnClickListener { d, w -> onNoThanksClicked(d, w) })
            .setNeutralButton(R.string.erd_remind_me_later, DialogInterface.OnClickListener { d, w -> onRemindLaterClicked(d, w) })
            .setPositiveButton(R.string.erd_rate_now, DialogInterface.OnClickListener { d, w -> onRateNowClicked(d, w) })
            .create()
    }

    companion object {
        /**
         * The declared return type is DialogFragment, so callers see only that type and not
         * RatingDialog.
         */
        fun newInstance(dialogStyle: Int): DialogFragment {
            val arguments = Bundle()
            arguments.putInt("style", dialogStyle)
            val dialog = RatingDialog()
            dialog.arguments = arguments
            return dialog
        }
    }
}
