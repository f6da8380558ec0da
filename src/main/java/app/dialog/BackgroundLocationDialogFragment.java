/*
 * Shows a one-button alert about the background location permission, themed by a style resource
 * passed in through the fragment arguments. Companion.newInstance stores the style under "style"
 * and onCreateDialog reads it back, so the fragment has to be created through newInstance, or
 * given equal arguments, before its dialog is built.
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

public final class BackgroundLocationDialogFragment extends DialogFragment {
    public static final Companion companion = new Companion(null);

    /**
     * The OK button lambda calls this with the owning fragment, and dismissing the fragment also
     * closes its dialog.
     */
    private static final void onPositiveClick(BackgroundLocationDialogFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments raise IllegalArgumentException. Arguments without a "style" key still
        // pass this check, and getInt then returns 0.
        if (getArguments() != null) {
            int style = requireArguments().getInt("style");

            // The message string takes the app name as its format argument.
            androidx.appcompat.app.AlertDialog alertDialog = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getActivity(), style))
                    .setTitle(getString(R.string.title_background_location_permission))
                    .setMessage(getString(R.string.permission_request_background_text, getString(R.string.app_name)))
                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> BackgroundLocationDialogFragment.onPositiveClick(BackgroundLocationDialogFragment.this, dialog, which)).create();
            Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");
            return alertDialog;
        } else {
            throw new IllegalArgumentException("No style was specified");
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The bundle key used here has to match the one read in onCreateDialog.
         */
        public final DialogFragment newInstance(int style) {
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            BackgroundLocationDialogFragment fragment = new BackgroundLocationDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
