/*
 * Shows a Material alert dialog with one themed text field. Confirming sends the trimmed name and
 * the GeoPoint from the arguments to AddLocationViewModel.addLocation, and both buttons hide the
 * keyboard before closing. onCreateDialog reads the style and point from the arguments Bundle that
 * newInstance fills, so an instance made without it fails. The view model is scoped to this
 * fragment, and the Hilt base class supplies its factory.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.ContextThemeWrapper
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.datetime.AppUtils
import app.geo.model.GeoPoint
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.AddLocationViewModel

/**
 * Asks for a name and saves the long-pressed map point as the user's own location. The point and
 * the theme come from the arguments set in newInstance.
 */
class AddLocationDialog : Hilt_AddLocationDialog() {
    private val viewModel: AddLocationViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalArgumentException when no arguments were set at all, which covers the
        // point as well as the style.
        require(arguments != null) { "No style was specified" }
        @StyleRes val style = requireArguments().getInt(KEY_STYLE)
        // The cast throws if the Bundle holds no point.
        @Suppress("DEPRECATION")
        val point = requireArguments().getSerializable(KEY_POINT) as GeoPoint

        // The field, its frame and the builder are each wrapped in the same style, so they share
        // one theme.
        val input = EditText(ContextThemeWrapper(activity, style))
        input.inputType = InputType.TYPE_CLASS_TEXT
        input.setHint(R.string.add_location_hint)
        // The margin applies through the parent's FrameLayout params, which is why the field sits
        // inside a frame rather than being set as the view directly.
        val margin = resources.getDimensionPixelSize(R.dimen.alert_dialog_margin)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(margin, margin, margin, margin)
        input.layoutParams = layoutParams
        val frame = FrameLayout(ContextThemeWrapper(activity, style))
        frame.addView(input)

        return MaterialAlertDialogBuilder(ContextThemeWrapper(activity, style))
            .setTitle(R.string.add_location_title)
            .setView(frame)
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                AppUtils.hideKeyboard(context, input)
                dialog.cancel()
            }
            .setPositiveButton(R.string.dialog_add_confirm) { dialog, _ ->
                // A location without a name would show as an empty marker label.
                val name = input.text.toString().trim()
                // A blank or whitespace-only name saves nothing, but the dialog still closes.
                if (name.isNotEmpty()) {
                    viewModel.addLocation(name, point)
                }
                AppUtils.hideKeyboard(context, input)
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val KEY_STYLE = "style"
        private const val KEY_POINT = "point"

        /**
         * The keys are private, so this is the only way to fill the arguments that onCreateDialog
         * requires.
         */
        fun newInstance(point: GeoPoint, @StyleRes style: Int): DialogFragment {
            val args = Bundle()
            args.putInt(KEY_STYLE, style)
            args.putSerializable(KEY_POINT, point)
            val f = AddLocationDialog()
            f.arguments = args
            return f
        }
    }
}
