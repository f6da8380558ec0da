/*
 * Offers a single-choice list of app languages plus a final system-default row, and applies the
 * confirmed choice through AppCompatDelegate's per-app locale API. Row i of the list matches entry
 * i of nameToCodePairs, with one extra row added at the end for the system default. The OK handler
 * maps the checked row back to that entry's language tag, or to an empty locale list for the last
 * row.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import sk.lorlevia.shmuapp.R

class LanguageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val nameToCodePairs = listOf(
            "sk-SK" to R.string.app_language_slovak,
            "en-US" to R.string.app_language_english,
        )
        val languages = (nameToCodePairs
            .map { getString(it.second) } + getString(R.string.app_language_system)).toTypedArray<CharSequence>()

        // An empty application locale list means the system default, which is the last row.
        // Otherwise the stored tags must exactly equal an entry's tag, so "en-US" checks row 1,
        // while a tag that matches no entry gives -1 and leaves no row checked.
        val currentLang = if (!AppCompatDelegate.getApplicationLocales().isEmpty)
            nameToCodePairs.indexOfFirst { it.first == AppCompatDelegate.getApplicationLocales().toLanguageTags() }
        else
            languages.size - 1

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.app_language_title)
            .setSingleChoiceItems(languages, currentLang) { _, _ -> }
            .setCancelable(true)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                val listView = (dialog as AlertDialog).listView
                val selected = listView.checkedItemPosition
                if (selected == languages.size - 1)
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
                else if (selected >= 0)
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(nameToCodePairs[selected].first))
                dismiss()
            }
            .setNegativeButton(R.string.dialog_cancel) { _, _ ->
                dismiss()
            }.create()
    }

    companion object {
        fun newInstance() = LanguageDialog()
    }
}
