/*
 * Explains why a location permission is needed and, when the user confirms, publishes the
 * permission string to an activity-scoped view model. newInstance packs a theme style and the
 * permission into the arguments. onCreateDialog reads them to pick either the background-location
 * title and message or the general ones. onStart, which runs after the dialog exists, makes links
 * in the HTML message clickable.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.RequestLocationPermissionViewModel

class LocationPermissionDialog : DialogFragment() {
    private val viewModel: RequestLocationPermissionViewModel by activityViewModels()

    override fun onStart() {
        super.onStart()

        // Allow hyperlinks on the message text
        val d = dialog!!
        // The builder puts the message in the platform's android.R.id.message TextView. Without
        // LinkMovementMethod, links rendered from the HTML would show but would not respond to
        // taps.
        val message = d.findViewById<View>(android.R.id.message) as TextView
        message.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        require(arguments != null) { "No style was specified" }

        @StyleRes val style = requireArguments().getInt(KEY_STYLE)
        val permission = requireArguments().getString(KEY_PERMISSION)
        requireNotNull(permission) { "Permission must be specified" }

        // Throws IllegalStateException when the fragment is not attached; the activity is needed
        // only as the base context for the themed builder.
        val activity = checkNotNull(activity) { "must be attached to activity" }

        // This is a substring check, so any permission string that contains the background
        // location name selects the background wording. That wording also receives the app name as
        // a format argument.
        val message = if (permission.contains(REQUESTED_BACKGROUND_PERMISSION))
            getString(R.string.warnings_permission_request_background_text, getString(R.string.app_name))
        else
            getString(R.string.warnings_permission_request_text)

        val title = if (permission.contains(REQUESTED_BACKGROUND_PERMISSION))
            getString(R.string.permission_request_background_title)
        else
            getString(R.string.title_warn_region_location_permission_dialog)

        // The ContextThemeWrapper applies the style passed to newInstance to the dialog and its
        // views.
        return MaterialAlertDialogBuilder(ContextThemeWrapper(activity, style))
            .setTitle(title)
            .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(R.string.warnings_permission_request_grant) { _, _ ->
                viewModel.permissionRequest.value = permission
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                dialog.cancel()
            }.create()
    }

    companion object {
        private const val KEY_STYLE = "style"
        private const val KEY_PERMISSION = "permission"
        private const val REQUESTED_BACKGROUND_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION"

        fun newInstance(@StyleRes style: Int, permission: String): DialogFragment {
            val args = Bundle()
            args.putInt(KEY_STYLE, style)
            args.putString(KEY_PERMISSION, permission)

            val f = LocationPermissionDialog()
            f.arguments = args

            return f
        }
    }
}
