/*
 * Shows a themed dialog with an autocomplete field for searching localities and reports the chosen
 * one to an activity-scoped view model. Each text edit calls searchLocalities, and the view
 * model's localities LiveData refills the adapter. Tapping a suggestion passes its locId to
 * selectPosition, hides the keyboard and closes the dialog. The keyboard is forced visible while
 * the dialog shows, and input method views are cleared when the view is destroyed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.datetime.AppUtils
import app.ui2.FavouriteStationAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.customAutocomplete.CustomAutoCompleteView
import sk.lorlevia.shmuapp.viewmodel.AladinSelectLocalityViewModel

class SelectLocalityDialog : DialogFragment() {
    private val viewModel: AladinSelectLocalityViewModel by activityViewModels()

    private fun createThemedContext(@StyleRes style: Int): Context =
        ContextThemeWrapper(activity, style)

    /**
     * Only afterTextChanged acts, and it sends the whole current text, so every keystroke,
     * deletion or paste starts a new search.
     */
    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(userInput: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            viewModel.searchLocalities(editable.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.clearInputMethodViewsIfNeeded(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        require(arguments != null) { "No style was specified" }

        val adapter = FavouriteStationAdapter(
            requireActivity(),
            R.layout.list_item_favourite,
            R.id.listItemFavouriteText,
        )
        // The fragment itself is the lifecycle owner, so updates reach the adapter while the
        // fragment is at least started and stop when it is destroyed.
        viewModel.localities.observe(this) { localities ->
            adapter.setItems(localities)
        }

        // The style is read as an int; a bundle without KEY_STYLE yields 0.
        @StyleRes val style = requireArguments().getInt(KEY_STYLE)

        val contentView = LayoutInflater
            .from(createThemedContext(style))
            .inflate(R.layout.fragment_select_aladin_locality, null) as LinearLayout

        val autoComplete = contentView.findViewById<android.view.View>(R.id.autocomplete_aladin) as CustomAutoCompleteView
        autoComplete.setAdapter(adapter)
        autoComplete.addTextChangedListener(textWatcher)
        autoComplete.setOnItemClickListener { _, _, position, _ ->
            val favouriteLocality = adapter.getItem(position)
            // A null item from the adapter leaves the dialog open with nothing selected.
            if (favouriteLocality != null) {
                viewModel.selectPosition(favouriteLocality.locId)

                AppUtils.hideKeyboard(activity, autoComplete)
                dialog?.dismiss()
            }
        }

        val builder = MaterialAlertDialogBuilder(createThemedContext(style))
            .setTitle(R.string.title_enter_favourite_locality_name)
            .setView(contentView)
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                AppUtils.hideKeyboard(activity, autoComplete)
                dialog.dismiss()
            }

        val dialog = builder.create()
        // Asks the window to show the soft keyboard when it gains focus, so together with
        // requestFocus below the user can type right away.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        autoComplete.requestFocus()
        return dialog
    }

    companion object {
        private const val KEY_STYLE = "style"

        fun newInstance(@StyleRes style: Int): DialogFragment {
            val f = SelectLocalityDialog()

            val args = Bundle()
            args.putInt(KEY_STYLE, style)
            f.arguments = args
            return f
        }
    }
}
