/*
 * Builds a cancelable one-button information dialog from fixed title and message resources, themed
 * by the style that Companion.newInstance stores under "style". onCreateDialog reads that
 * argument, so the fragment should be created through newInstance.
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

public final class CalbevexInfoDialogFragment extends DialogFragment {
    public static final Companion companion = new Companion(null);

    /**
     * The OK button lambda routes here, and dismiss tears down both the fragment and its dialog.
     */
    private static final void onPositiveClick(CalbevexInfoDialogFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If no arguments were set, requireArguments throws IllegalStateException. If the key is
        // absent, getInt gives 0.
        int style = requireArguments().getInt("style");

        // The activity is wrapped in a ContextThemeWrapper so that the builder picks up the
        // requested style.
        androidx.appcompat.app.AlertDialog alertDialog = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getActivity(), style))
                .setTitle(R.string.dialog_calbevex_interactive_calbevex_title)
                .setMessage(R.string.dialog_calbevex_interactive_calbevex_message)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> CalbevexInfoDialogFragment.onPositiveClick(CalbevexInfoDialogFragment.this, dialog, which)).create();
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
         * The key written here must match the one onCreateDialog reads.
         */
        public final CalbevexInfoDialogFragment newInstance(int style) {
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            CalbevexInfoDialogFragment calbevexInfoDialogFragment = new CalbevexInfoDialogFragment();
            calbevexInfoDialogFragment.setArguments(bundle);
            return calbevexInfoDialogFragment;
        }
    }
}
