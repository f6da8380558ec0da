/*
 * Builds the confirmation dialog for removing one saved location. newInstance packs the style
 * resource, the location id and its name into an argument Bundle. onCreateDialog reads those keys
 * back, themes a Material alert dialog with the style, and puts the name into the message. The
 * positive button hands the id to the view model's removeLocation before dismissing.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.entity.UserLocation
import sk.lorlevia.shmuapp.viewmodel.RemoveLocationViewModel

/**
 * Confirms and removes one of the user's own map locations. The location's id and name and the
 * theme come from the arguments set in newInstance.
 */
class RemoveLocationDialog : Hilt_RemoveLocationDialog() {
    /**
     * Without an explicit owner, viewModels() scopes the view model to this dialog fragment
     * itself, so it lasts only as long as the dialog.
     */
    private val viewModel: RemoveLocationViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog built without newInstance fails here with IllegalArgumentException, before the
        // requireArguments calls below could throw.
        require(arguments != null) { "No style was specified" }
        @StyleRes val style = requireArguments().getInt(KEY_STYLE)
        val id = requireArguments().getInt(KEY_ID)
        val name = requireArguments().getString(KEY_NAME) ?: ""

        return MaterialAlertDialogBuilder(ContextThemeWrapper(activity, style))
            .setTitle(R.string.remove_location_title)
            .setMessage(getString(R.string.remove_location_message, name))
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(R.string.dialog_remove_confirm) { dialog, _ ->
                viewModel.removeLocation(id)
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val KEY_STYLE = "style"
        private const val KEY_ID = "id"
        private const val KEY_NAME = "name"

        /**
         * The keys written here are exactly the ones onCreateDialog reads, so a rename must change
         * both places.
         */
        fun newInstance(location: UserLocation, @StyleRes style: Int): DialogFragment {
            val args = Bundle()
            args.putInt(KEY_STYLE, style)
            args.putInt(KEY_ID, location.id)
            args.putString(KEY_NAME, location.name)
            val f = RemoveLocationDialog()
            f.arguments = args
            return f
        }
    }
}
