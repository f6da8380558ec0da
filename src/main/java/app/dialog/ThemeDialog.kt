/*
 * Lets the user pick an app theme mode from AppThemeMode.modes() and passes the confirmed choice
 * to the activity-scoped settings view model. newInstance stores the current mode's enum name in
 * the arguments, and onCreateDialog turns it back into a constant to preselect its row.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import sk.lorlevia.shmuapp.model.AppThemeMode
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.AppSettingsViewModel

class ThemeDialog : DialogFragment() {
    private val viewModel: AppSettingsViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The argument holds the enum name written by newInstance. enumValueOf throws if it
        // matches no AppThemeMode constant.
        val currentModeStr = requireArguments().getString(KEY_CURRENT_MODE)!!
        val mode = enumValueOf<AppThemeMode>(currentModeStr)

        // Rows follow the order of modes(); a mode that is absent from that list gives -1, so no
        // row starts checked.
        val currentIndex = AppThemeMode.modes().indexOf(mode)
        val values = AppThemeMode.modes()
        val modes = values.map { getString(it.labelRes) }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.app_theme)
            .setSingleChoiceItems(modes.toTypedArray<CharSequence>(), currentIndex) { _, _ -> }
            .setCancelable(true)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                val listView = (dialog as AlertDialog).listView
                // When no row is selected, the checked position is -1, and getOrNull turns it into
                // null, so OK then closes the dialog without changing the theme.
                val selected = AppThemeMode.modes().getOrNull(listView.checkedItemPosition)
                if (selected != null) viewModel.setThemeMode(selected)
                dismiss()
            }
            .setNegativeButton(R.string.dialog_cancel) { _, _ ->
                dismiss()
            }.create()
    }

    companion object {
        /**
         * This key stores the current mode's name.
         */
        private const val KEY_CURRENT_MODE = "currentMode"

        fun newInstance(mode: AppThemeMode): ThemeDialog {
            val args = Bundle()
            // Storing the name keeps the argument a plain string, and enumValueOf in
            // onCreateDialog turns it back into the enum constant.
            args.putString(KEY_CURRENT_MODE, mode.name)
            val f = ThemeDialog()
            f.arguments = args

            return f
        }
    }
}
