/*
 * Builds a cancelable one-button hint dialog from fixed title and message resources. It is themed
 * by the style that Companion.newInstance puts in the arguments under "style". onCreateDialog
 * depends on those arguments, so instances need to come from newInstance.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.DialogFragment;

import sk.lorlevia.shmuapp.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CalbevexHintDialogFragment extends DialogFragment {
    public static final Companion companion = new Companion(null);

    /**
     * The OK button lambda calls this with this fragment, and dismiss closes the dialog along with
     * the fragment.
     */
    private static final void onPositiveClick(CalbevexHintDialogFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set. Unlike the
        // background-location dialog, there is no custom message for that case.
        int style = requireArguments().getInt("style");

        // The style is applied by wrapping the activity in a ContextThemeWrapper before it reaches
        // the builder.
        androidx.appcompat.app.AlertDialog alertDialog = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getActivity(), style))
                .setTitle(R.string.dialog_calbevex_interactive_calbevex_hint_title)
                .setMessage(R.string.dialog_calbevex_interactive_calbevex_hint_message)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> CalbevexHintDialogFragment.onPositiveClick(CalbevexHintDialogFragment.this, dialog, which)).create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");
        return alertDialog;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The "style" key here must stay identical to the one read in onCreateDialog.
         */
        public final CalbevexHintDialogFragment newInstance(int style) {
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            CalbevexHintDialogFragment calbevexHintDialogFragment = new CalbevexHintDialogFragment();
            calbevexHintDialogFragment.setArguments(bundle);
            return calbevexHintDialogFragment;
        }
    }
}
